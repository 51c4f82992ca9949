/*
 * Backs a list view with BaseItem rows and keeps running counts of markable and marked items.
 * setItemList counts from scratch, while markAllItem, setItemMarked, removeItem and clear adjust
 * the counts. Marks changed directly on items are therefore not reflected until setItemList runs
 * again. getView reuses row views through a BaseItem.ViewHolder stored as the view's tag and lets
 * each item fill its own row.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvono.lib.R;
import com.zalvono.lib.object.BaseItem;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	/**
	 * Kept by reference, so removeItem and clear change the caller's list.
	 */
	protected List<? extends BaseItem> mItems;
	/**
	 * Passed to each item's applyView.
	 */
	protected boolean mMarkable;
	protected int mMarkableItemSum = 0;
	protected int mMarkedItemSum = 0;
	private boolean mDisplayTitle;
	private String mID;

	public ItemListAdapter(Context context, List<? extends BaseItem> items, String id) {
		super();
		mInflater = LayoutInflater.from(context);
		mMarkable = false;
		mDisplayTitle = true;
		mID = id;
		setItemList(items);
	}

	public ItemListAdapter(Context context, List<? extends BaseItem> items) {
		this(context, items, "");
	}

	public String getID() { return mID; }
	
	public void setMarkable(boolean markable) { mMarkable = markable; }

	/**
	 * Only markable items change. The marked count becomes the number of markable items when
	 * marking and 0 when clearing, and the markable count is left as it was.
	 */
	public void markAllItem(boolean marked) {
		int sum = 0;
		for (BaseItem item : mItems) {
			if (item.isMarkable()) {
				item.setMarked(marked);
				if (marked)
					sum++;
			}
		}
		mMarkedItemSum = sum;
	}
	
	/**
	 * The count changes only when the item's mark actually changes.
	 */
	public void setItemMarked(int position, boolean marked) {
		BaseItem item = mItems.get(position);
		if (item.isMarkable() && item.isMarked() != marked) {
			item.setMarked(marked);

			if (marked)
				mMarkedItemSum++;
			else
				mMarkedItemSum--;
		}
	}
	
	public int getMarkableItemCount() {
		return mMarkableItemSum;
	}
	
	public int getMarkedItemCount() {
		return mMarkedItemSum;
	}

	public BaseItem[] getMarkedItems() {
		// The array length comes from the kept count; items are collected in list order.
		BaseItem[] items = new BaseItem[mMarkedItemSum];

		int i = 0;
		for (BaseItem item : mItems) {
			if (item.isMarked())
				items[i++] = item;
		}
	
		return items;
	}
	
	public BaseItem removeItem(int position) {
		// List.remove throws for an out-of-range position before any count changes.
		BaseItem item = mItems.remove(position);
		if (item.isMarkable()) {
			mMarkableItemSum--;
			if (item.isMarked())
				mMarkedItemSum--;
		}
		return item;
	}

	public void clear() {
		mItems.clear();
		mMarkableItemSum = mMarkedItemSum = 0;
	}

	public boolean isMarkable() { return mMarkable; }
	
	public boolean isDisplayTitle() { return mDisplayTitle; }
	public void setDisplayTitle(boolean displayTitle) { mDisplayTitle = displayTitle; }

	@Override
	public int getCount() { return mItems.size(); }

	@Override
	public long getItemId(int position) { return position; }
	
	/**
	 * Counts the markable and marked items of the list, for a new list as when the adapter is built.
	 */
	public void setItemList(List<? extends BaseItem> items) {
		mItems = items;
		mMarkableItemSum = mMarkedItemSum = 0;
		for (BaseItem item : mItems) {
			if (item.isMarkable()) {
				mMarkableItemSum++;
				if (item.isMarked())
					mMarkedItemSum++;
			}
		}
	}

	@Override
	public Object getItem(int position) { return mItems.get(position); }
	
	/**
	 * Linear search that returns the first item whose ID equals id, or -1 when none does; id must
	 * not be null.
	 */
	public int getPositionById(String id) {
		for (int i = 0; i < mItems.size(); i++) {
			if (0 == id.compareTo(mItems.get(i).getID()))
				return i;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		BaseItem.ViewHolder holder = null;
		BaseItem item = mItems.get(position);

		// A new row gets a holder with its child views looked up once, and a recycled row reuses
		// the holder from its tag.
		if (null == convertView) {
			view = mInflater.inflate(R.layout.lib_item_layout, null);
			holder = new BaseItem.ViewHolder();
			holder.layout = (LinearLayout)view;
			holder.title = (TextView)view.findViewById(R.id.ItemTitle);
			holder.master = (TextView)view.findViewById(R.id.ItemTipMaster);
			holder.slave = (TextView)view.findViewById(R.id.ItemTipSlave);
			holder.icon = (ImageView)view.findViewById(R.id.ItemTitleImage);
			holder.image = (ImageView)view.findViewById(R.id.ItemImage);
			// A fresh holder starts in NOTSURED_MODE with an empty Bundle for applyView to fill.
			holder.mode = BaseItem.LayoutMode.NOTSURED_MODE;
			holder.bundle = new Bundle();

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BaseItem.ViewHolder)view.getTag();
		}

		// The item fills the row and receives the adapter's markable flag.
		item.applyView(position, holder, mMarkable);

		return view;
	}
}
