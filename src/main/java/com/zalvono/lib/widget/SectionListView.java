/*
 * ExpandableListView that accepts only a SectionListAdapter; the generic setAdapter throws and
 * getSectionListAdapter casts back. A flat list position counts each group header plus the
 * children of expanded groups. getGroupIndexByPosition, getPositionInGroup and getItemAtPosition
 * walk the groups in that order to map a position. For clicks with a non-negative id,
 * performItemClick resets the adapter and restores expanded groups, and with collapsing off it
 * skips the default click handling.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class SectionListView extends ExpandableListView {
	Drawable mDivider = null;
	/**
	 * When false, clicks with a non-negative id skip the default handling.
	 */
	boolean mCollapsable;
	
	public SectionListView(Context context) {
		super(context);
		mCollapsable = true;
	}

	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor removes the group indicator.
		setGroupIndicator(null);
		mCollapsable = true;
	}

	public SectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCollapsable = true;
	}
	
	public boolean isCollapsable() { return mCollapsable; }
	public void setCollapsable(boolean collapsable) { mCollapsable = collapsable; }

    @Override
    public boolean performItemClick(View view, int position, long id) {
    	boolean result = false;
		int groupCount = getAdapter().getCount();
		boolean[] groupState = new boolean[groupCount];

    	for (int i = 0; i < groupCount; i++)
    		groupState[i] = isGroupExpanded(i);

    	// Setting the adapter again clears expansion, so the saved states are reapplied and the
    	// list scrolls back to the clicked position.
    	if (0L <= id) {
    		setAdapter(getSectionListAdapter());
    		for (int i = 0; i < groupCount; i++) {
    			if (groupState[i])
    	    		expandGroup(i);
    		}
    		setSelectionFromTop(position, 0);
    		// Returns false without calling the default handling.
    		if (!mCollapsable) return result;
    	}
    	
    	result = super.performItemClick(view, position, id);

        return result;
    }
    
    public void collapseAll() {
    	int groupCount = getSectionListAdapter().getGroupCount();
    	for (int i = 0; i < groupCount; i++) {
    		if (isGroupExpanded(i))
    			collapseGroup(i);
    	}
    }

    public void expandAll() {
    	int groupCount = getSectionListAdapter().getGroupCount();
    	for (int i = 0; i < groupCount; i++) {
    		if (!isGroupExpanded(i))
    			expandGroup(i);
    	}
    }
    
    public int getGroupIndexByPosition(int position) {
    	SectionListAdapter adapter = getSectionListAdapter();
    	int groupCount = adapter.getGroupCount();

    	// Example: with group A expanded with 3 children followed by a collapsed group B,
    	// positions 0 to 3 map to A, 4 maps to B, and 5 or more gives -1.
    	int index = position;
    	for (int i = 0; i < groupCount; i++) {
    		--index; // group
    		if (isGroupExpanded(i))
    			index -= adapter.getChildrenCount(i);
    		if (index < 0) return i;
    	}
    	
    	return -1;
    }
    
    public ItemListAdapter getGroupByPosition(int position) {
    	SectionListAdapter adapter = getSectionListAdapter();
    	
    	int groupIndex = getGroupIndexByPosition(position);
    	return (0 <= groupIndex ? adapter.getGroup(groupIndex) : null);
    }
    
    /**
     * Returns null for an index outside the groups instead of throwing.
     */
    public ItemListAdapter getGroup(int groupIndex) {
    	SectionListAdapter adapter = getSectionListAdapter();
    	int groupCount = adapter.getGroupCount();
    	
    	return (0 > groupIndex || groupIndex >= groupCount ? null : adapter.getGroup(groupIndex));
    }

    /**
     * Returns -1 for a group header and the child index otherwise; with the layout above, position
     * 0 gives -1, 1 gives 0, 3 gives 2 and 4 gives -1.
     */
    public int getPositionInGroup(int position) {
    	SectionListAdapter adapter = getSectionListAdapter();
    	int groupCount = adapter.getGroupCount();
    	int index = position;
    	for (int i = 0; i < groupCount; i++) {
    		--index; // group
    		if (isGroupExpanded(i))
    			index -= adapter.getChildrenCount(i);
    		// A negative index is turned back into an offset from the start of group i's
    		// children, which is -1 for the group header.
    		if (index < 0)
    			return index + (isGroupExpanded(i) ? adapter.getChildrenCount(i) : 0);
    	}

    	return -1;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
    	// Blocks other adapter types, since every lookup here casts to SectionListAdapter.
    	throw new RuntimeException("For SectionListView, use " +
    		"setAdapter(SectionListAdapter) instead of setAdapter(ExpandableListAdapter)");
    }

    @Override
    public Object getItemAtPosition(int position) {
    	SectionListAdapter adapter = getSectionListAdapter();
    	int groupCount = adapter.getGroupCount();

    	int index = position;
    	for (int i = 0; i < groupCount; i++) {
    		// An index of exactly 0 at a group start means the position is that header, which
    		// yields null; child positions fall through to the default lookup.
    		if (index == 0) return null;

    		--index; // group
    		if (isGroupExpanded(i))
    			index -= adapter.getChildrenCount(i);
    	}
    	return super.getItemAtPosition(position);
    }

    public void setAdapter(SectionListAdapter adapter) {
        // Calling super reaches the base implementation directly, bypassing the throwing override
        // above.
        super.setAdapter(adapter);
    }

    public SectionListAdapter getSectionListAdapter() {
        return (SectionListAdapter) super.getExpandableListAdapter();
    }
}
