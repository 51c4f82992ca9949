/*
 * Builds an expandable list from named sections, each backed by an ItemListAdapter. Section names
 * live in the groups ArrayAdapter and the adapters in the sections list at the same index. Every
 * add or remove therefore changes both, and names double as lookup IDs. Child calls are delegated
 * to the section's adapter. getGroupView draws the header, and hides it by zeroing its background,
 * padding and height when titles are off globally or for that section.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalvono.lib.R;
import com.zalvono.lib.object.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds section names in order; getPosition returns the first match, so a duplicate name
	 * resolves to the earliest section.
	 */
	public final ArrayAdapter<String> groups;
    public final List<ItemListAdapter> sections;
    private Context mContext;
    private int mHeaderId;
    private boolean mDisplayTitle;
    /**
     * Header background taken from a newly inflated title and put back when a hidden header is
     * shown again.
     */
    private Drawable mTitleBack;
    /**
     * Last positive title height seen, 0 until a header has been laid out.
     */
    private int mTitleHeight;

    private class ViewHolder {
    	TextView title;
    	/**
    	 * Title padding captured at inflation, restored when the header is shown after being
    	 * hidden.
    	 */
    	int padLeft, padTop, padRight, padBottom;
    }

	public SectionListAdapter(Context context) {
        this(context, R.layout.sectionlist_header);
    }
	
    public SectionListAdapter(Context context, int headerId) {
        super();
        mContext = context;
        mHeaderId = headerId;
        // mHeaderId also serves as this ArrayAdapter's item layout.
        groups = new ArrayAdapter<String>(context, mHeaderId);
        sections = new ArrayList<ItemListAdapter>();
		mDisplayTitle = true;
    }

    public Adapter removeSection(String section) {
    	Adapter adapter = null;

        // getPosition gives -1 for an absent name, which the range check rejects, so null is
        // returned.
        int pos = groups.getPosition(section);
        if (0 <= pos && pos < groups.getCount()) {
	    	// Removing by value drops the first equal name, the same one getPosition found.
	    	groups.remove(groups.getItem(pos));
	    	adapter = sections.remove(pos);
        }

        return adapter;
    }

    public void addSection(String section, ItemListAdapter adapter) {
        groups.add(section);
        sections.add(adapter);
    }

    public void addSection(String section, int pos, ItemListAdapter adapter) {
    	// An out-of-range position, including one equal to the count, appends instead.
    	if (0 > pos || pos >= groups.getCount()) {
            addSection(section, adapter);
    	} else {
    		groups.insert(section, pos);
            sections.add(pos, adapter);
    	}
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are looked up in the section's own adapter by the same index.
        return sections.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sections.get(groupPosition).getCount();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        return sections.get(groupPosition).getView(childPosition, convertView, parent);
    }

    public String getGroupName(int groupPosition) {
    	return groups.getItem(groupPosition);
    }

    @Override
    public ItemListAdapter getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    /**
     * Section names serve as IDs; an unknown name gives -1.
     */
    public int getGroupIndexById(String sectionID) {
    	return groups.getPosition(sectionID);
    }

    public ItemListAdapter getGroupById(String sectionID) {
    	ItemListAdapter section = null;

    	int pos = groups.getPosition(sectionID);
    	if (0 <= pos && pos < getGroupCount())
       		section = sections.get(pos);

    	return section;
    }

    public void updateSectionById(String sectionID, List<? extends BaseItem> items) {
    	ItemListAdapter section = getGroupById(sectionID);
    	if (null != section) {
    		// Recounts the section's marks and refreshes the list; an unknown ID changes nothing.
    		section.setItemList(items);
    		notifyDataSetChanged();
    	}
    }

    @Override
    public int getGroupCount() {
        return groups.getCount();
    }

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public void setDisplayTitle(boolean display) {
		mDisplayTitle = display;
	}

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
        View view = null;

        if (convertView == null) {
        	LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(mHeaderId, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView)view.findViewById(R.id.list_header_title);
            holder.padLeft = holder.title.getPaddingLeft();
            holder.padTop = holder.title.getPaddingTop();
            holder.padRight = holder.title.getPaddingRight();
            holder.padBottom = holder.title.getPaddingBottom();

            view.setTag(holder);
            // Overwritten each time a header is inflated.
            mTitleBack = holder.title.getBackground();
        } else {
        	view = convertView;
        	holder = (ViewHolder)view.getTag();
        }

        holder.title.setText(getGroupName(groupPosition).toString());
        // The height is read from the current view and kept only when non-zero, so a title hidden
        // earlier does not pass its 0 on.
        int height = holder.title.getHeight();
        if (height > 0) {
        	mTitleHeight = height;
        }

        ItemListAdapter section = getGroup(groupPosition);
        // Shown headers get their background and padding back. With a known height they are fixed
        // to it; otherwise setMinHeight(0) and setMaxHeight(MAX_VALUE) undo an earlier
        // setHeight(0) so the text sizes the view.
        if (mDisplayTitle && section.isDisplayTitle()) {
        	holder.title.setBackgroundDrawable(mTitleBack);
        	holder.title.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
        	if (mTitleHeight > 0) {
        		holder.title.setHeight(mTitleHeight);
        	} else {
        		holder.title.setMinHeight(0);
        		holder.title.setMaxHeight(Integer.MAX_VALUE);
        	}
        } else {
        	// Hiding clears background and padding and fixes the height at 0, so the header stays
        	// in the list but takes no space.
        	holder.title.setBackgroundDrawable(null);
        	holder.title.setPadding(0, 0, 0, 0);
        	holder.title.setHeight(0);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
