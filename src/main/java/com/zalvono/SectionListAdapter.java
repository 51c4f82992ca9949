/*
 * Expandable-list adapter in which each group is a titled section whose rows come from its own
 * ItemListAdapter. Titles live in groups and section adapters in sections, and the two lists are
 * parallel: index i of one pairs with index i of the other. addSection and removeSection change
 * both together. Child queries delegate to the section adapter at the group index. getGroupView
 * builds header rows from mHeaderId and collapses them to zero height when titles are hidden.
 */
package com.zalvono;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvono.DSaudio.ItemListAdapter;
import com.zalvono.DSaudio.R;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseExpandableListAdapter implements SectionIndexer{
	private boolean mIndexEnabled = true;
	private boolean mDisplayTitle = true;
    /**
     * Although public, this must stay index-aligned with sections; changing one list alone
     * mismatches titles and rows.
     */
    public final ArrayAdapter<String> groups;
    public final List<ItemListAdapter> sections;
    private Context mContext;
    private int mHeaderId;
    private Drawable mTitleBack;
    private int mTitleHeight;
    
    public SectionListAdapter(final Context context) {
    	this(context, R.layout.sectionlist_header);
	}
    
    public SectionListAdapter(final Context context, final int headerId) {
    	mContext = context;
        groups = new ArrayAdapter<String>(context, mHeaderId = headerId);
        sections = new ArrayList<ItemListAdapter>();
        mDisplayTitle = true;
	}

    public void addSection(final String group, final ItemListAdapter section) {
        groups.add(group);
        sections.add(section);
    }

    public Adapter removeSection(final String groupTitle){
    	ItemListAdapter ad = null;
    	// getPosition gives -1 for an absent title, so nothing is removed and null is returned.
    	// With duplicate titles the first is found, and remove(item) drops that same first
    	// occurrence, so both lists lose the same index.
    	final int groupPosition = groups.getPosition(groupTitle);
    	if(groupPosition >= 0 && groupPosition < groups.getCount()) {
    		groups.remove(groups.getItem(groupPosition));
    		ad = sections.remove(groupPosition);
    	}
    	
        return ad;
    }
    
    @Override
	public Object getChild(final int groupPosition, final int childPosition) {
        return sections.get(groupPosition).getItem(childPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions, so after removeSection every later group and child takes a new
        // id.
        return childPosition;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
        return sections.get(groupPosition).getCount();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView, final ViewGroup parent) {
		return sections.get(groupPosition).getView(childPosition, convertView, parent);
	}

    public String getGroupName(final int groupPosition) {
        return groups.getItem(groupPosition);
    }
    
	@Override
	public ItemListAdapter getGroup(final int groupPosition) {
        return sections.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
        return groups.getCount();
	}

	@Override
	public long getGroupId(final int groupPosition) {
        return groupPosition;
	}

	public void setDisplayTitle(final boolean enabled){
		mDisplayTitle = enabled;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(mHeaderId, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.list_header_title);
			holder.paddingLeft = holder.title.getPaddingLeft();
			holder.paddingTop = holder.title.getPaddingTop();
			holder.paddingRight = holder.title.getPaddingRight();
			holder.paddingBottom = holder.title.getPaddingBottom();
			convertView.setTag(holder);
			// The first inflated header's background is kept and reused to restore any header
			// shown again after hiding set its background to null.
			mTitleBack = holder.title.getBackground();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(getGroupName(groupPosition).toString());
		// Read before any resize; a header that has not been laid out yet, or one set to 0
		// below, gives 0, so only a real height is kept.
		final int height = holder.title.getHeight();
		if (height > 0) {
			mTitleHeight = height;
		}
		final ItemListAdapter adapter = sections.get(groupPosition);
		// A header shows only when both the adapter-wide flag and the section's own flag allow it.
		if(mDisplayTitle && adapter.isDisplayTitle()){
			holder.title.setBackgroundDrawable(mTitleBack);
			holder.title.setPadding(holder.paddingLeft, holder.paddingTop,
					holder.paddingRight, holder.paddingBottom);
			// setHeight fixes both minimum and maximum height. Without a known height, the limits
			// left by an earlier setHeight(0) are released so the title can size itself.
			if (mTitleHeight > 0) {
				holder.title.setHeight(mTitleHeight);
			} else {
				holder.title.setMinHeight(0);
				holder.title.setMaxHeight(Integer.MAX_VALUE);
			}
		}else{
			holder.title.setBackgroundDrawable(null);
			holder.title.setPadding(0, 0, 0, 0);
			holder.title.setHeight(0);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	public void setIndexViewEnabled(final boolean enabled) {
		mIndexEnabled = enabled;
	}

	@Override
	public int getPositionForSection(final int section) {
		return section;
	}
	@Override
	public int getSectionForPosition(final int position) {
		return position;
	}
	@Override
	public Object[] getSections() {
		// With the index disabled an empty array is returned, so no section labels are offered;
		// sections and positions otherwise both mean group index.
		String[] sectionList = new String[0];
		if (mIndexEnabled) {
			sectionList = new String[groups.getCount()];
			for (int i = 0; i < groups.getCount(); i++)
				sectionList[i] = groups.getItem(i);
		}

		return sectionList;
	}
	private class ViewHolder{
		TextView title;
		int paddingLeft;
		int paddingTop;
		int paddingRight;
		int paddingBottom;
	}
}
