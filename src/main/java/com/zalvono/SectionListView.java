/*
 * Shows grouped sections in an expandable list whose flat rows run: a group header, then that
 * group's children if it is expanded, then the next header. The position helpers walk the groups
 * in order. They subtract one for each header and the child count of each expanded group, and the
 * group where the running index first goes negative holds the row. Clicks with a non-negative id
 * rebuild the list from the same adapter, re-expand the groups that were open, and consult the
 * collapsable flag before any default handling. Only a SectionListAdapter can be attached.
 */
package com.zalvono;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zalvono.DSaudio.ItemListAdapter;
import com.zalvono.lib.R;

public class SectionListView extends ExpandableListView{
    /**
     * Set to true in init. When false, clicks with a non-negative id stop after the adapter reset
     * and never reach ExpandableListView's own handling.
     */
    boolean mCollapsable;

    public SectionListView(Context context) {
        super(context);
        init(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGroupIndicator(null);
        setChildDivider(context.getResources().getDrawable(R.drawable.list_divider));
        // Older platform versions lack setOverScrollMode. There the NoSuchMethodError is swallowed
        // and over-scroll keeps its default.
        try {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (NoSuchMethodError e) {
        }
        mCollapsable = true;
    }

    public boolean isCollapsable() {
        return mCollapsable;
    }

    public void setCollapsable(boolean collapsable) {
        mCollapsable = collapsable;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean result = false;
        boolean expand[] = new boolean[getAdapter().getCount()];

        for (int i = 0; i < expand.length; i++)
            expand[i] = isGroupExpanded(i);

        // Negative ids skip the reset and go straight to the default handling. The call inside
        // binds to setAdapter(SectionListAdapter) because getSectionListAdapter() returns that
        // type, so it never reaches the overload that throws.
        if (0 <= id) {
            // Reset the adapter and restore the expanded state
            setAdapter(getSectionListAdapter());

            for (int i = 0; i < expand.length; i++) {
                if (expand[i])
                    expandGroup(i);
            }

            // Keep the clicked item still
            setSelectionFromTop(position, 0);

            // Returns false without calling super, so ExpandableListView's own click handling,
            // which expands or collapses groups, is skipped.
            if (!mCollapsable)
                return result;
        }
        result = super.performItemClick(view, position, id);
        return result;
    }

    public void collapseAll() {
        int count = getSectionListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (isGroupExpanded(i))
                collapseGroup(i);
        }
    }

    public void expandAll() {
        int count = getSectionListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            if (!isGroupExpanded(i))
                expandGroup(i);
        }
    }

    /**
     * Maps a flat row, header or child, to its group. Example: group 0 is expanded with 2 children
     * and group 1 is collapsed. Position 2 gives 2-1-2 = -1 at i=0, so group 0. Position 3 gives 0
     * at i=0, then -1 at i=1, so group 1. Positions past the last row return null.
     */
    public ItemListAdapter getGroupByPosition(int position) {
        ItemListAdapter result = null;
        SectionListAdapter mListAdapter = getSectionListAdapter();
        int nGroupCount = mListAdapter.getGroupCount();
        int nIndex = position;
        for (int i = 0; i < nGroupCount; i++) {
            nIndex--;
            if (isGroupExpanded(i))
                nIndex -= mListAdapter.getChildrenCount(i);
            if (0 > nIndex) {
                result = mListAdapter.getGroup(i);
                break;
            }
        }
        return result;
    }

    /**
     * Any index outside 0..groupCount-1 returns null instead of reaching the adapter.
     */
    public ItemListAdapter getGroup(int nGroupPosition) {
        ItemListAdapter result = null;
        SectionListAdapter mListAdapter = getSectionListAdapter();
        int nGroupCount = mListAdapter.getGroupCount();
        if (0 <= nGroupPosition && nGroupPosition < nGroupCount) {
            result = mListAdapter.getGroup(nGroupPosition);
        }
        return result;
    }

    /**
     * Returns a row's child index within its group, or -1 for a header or a position past the end.
     * With the layout above, position 1 ends at -2, and adding back the 2 children gives 0.
     * Position 0 ends at -3 and gives -1.
     */
    public int getPositionInGroup(int position) {
        int result = -1;
        SectionListAdapter mListAdapter = getSectionListAdapter();
        int nGroupCount = mListAdapter.getGroupCount();

        int nIndex = position;
        for (int i = 0; i < nGroupCount; i++) {
            nIndex--;
            if (isGroupExpanded(i))
                nIndex -= mListAdapter.getChildrenCount(i);
            if (0 > nIndex) {
                result = nIndex + (isGroupExpanded(i) ? mListAdapter.getChildrenCount(i) : 0);
                break;
            }
        }
        return result;
    }

    /**
     * Same walk as getGroupByPosition but returns the group index. It returns -1 when no adapter
     * is set or the position is past the last row.
     */
    public int getGroupIndexByPosition(int position) {
        int result = -1;
        SectionListAdapter mListAdapter = getSectionListAdapter();

        if (null != mListAdapter) {
            int nGroupCount = mListAdapter.getGroupCount();

            int nIndex = position;
            for (int i = 0; i < nGroupCount; i++) {
                nIndex--;
                if (isGroupExpanded(i))
                    nIndex -= mListAdapter.getChildrenCount(i);
                if (0 > nIndex) {
                    result = i;
                    break;

                }
            }
        }

        return result;
    }

    /**
     * Forces every adapter through the typed overload. getSectionListAdapter casts to
     * SectionListAdapter and would fail on any other type.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        throw new RuntimeException("For SectionListView, use setAdapter(SectionListAdapter) instead of setAdapter(ExpandableListAdapter)");
    }

    /**
     * The zero check runs at the start of each group, when the running index sits exactly on that
     * group's header, so headers return null. For child rows and positions past the end, the index
     * never comes back to zero and the lookup falls to super. Example: with the layout above,
     * position 3 reaches 0 at i=1 and returns null.
     */
    @Override
    public Object getItemAtPosition(int position) {
        Object result = null;
        SectionListAdapter mListAdapter = getSectionListAdapter();
        int nGroupCount = mListAdapter.getGroupCount();

        int nIndex = position;
        for (int i = 0; i < nGroupCount; i++) {
            // Group headers have no item
            if (0 == nIndex) {
                return null;
            }
            nIndex--;
            if (isGroupExpanded(i))
                nIndex -= mListAdapter.getChildrenCount(i);
        }
        result = super.getItemAtPosition(position);
        return result;
    }

    public void setAdapter(SectionListAdapter adapter) {
        // Calling super directly bypasses the throwing override above.
        super.setAdapter(adapter);
    }

    public SectionListAdapter getSectionListAdapter() {
        return (SectionListAdapter) super.getExpandableListAdapter();
    }

}
