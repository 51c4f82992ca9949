/*
 * Binds queue items to rows of tablet_playingqueueitem, reusing inflated rows through a ViewHolder
 * stored as the view tag. Items are read straight from the list given to the constructor, so
 * changes by the caller or by markAllItem show after notifyDataSetChanged. Items that are not
 * FILE_MODE get a fixed radio description and duration, and a playing or broken icon replaces the
 * duration text. Checkboxes appear only while setMarkable(true) is in effect.
 */
package com.zalvono.DSaudio.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.dsaudio.item.Item;
import com.zalvono.DSaudio.R;

import java.util.List;

public class PlayingQueueAdapter extends BaseAdapter
{
	protected Context mContext = null;
	/**
	 * Held by reference, not copied; the caller's list is the data source.
	 */
	protected List<? extends Item> mItems;
	protected LayoutInflater mInflater;
	protected boolean mMarkable;
	private String mRadioDescription = "";
	/**
	 * Shown as the duration for every item that is not FILE_MODE.
	 */
	private String mRadioDuration = "--:--";

	public class ViewHolder {
		public TextView title;
		public TextView description;
		public TextView duration;
		public ImageView marker;
	}
	
	public PlayingQueueAdapter(Context context, List<? extends Item> it)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItems = it;
		mMarkable = false;
		mRadioDescription = mContext.getResources().getString(R.string.str_internet_radio);
	}

    public int getCount()
	{
		return mItems.size();
	}

	/**
	 * The position doubles as the id, so ids shift when rows are removed.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public Object getItem(int position)
	{
		return mItems.get(position);
	}
	
	public void setMarkable(boolean markable)
	{
		mMarkable = markable;
	}
		
	public void markAllItem(boolean marked)
	{
		for (Item item: mItems) {
			item.setMarked(marked);
		}
	}

	public void setItemMarked(int position, boolean marked)
	{
		Item item = mItems.get(position);
		item.setMarked(marked);
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view = convertView;
		Item item = mItems.get(position);

		// Only a fresh row is inflated and has its child views looked up; a reused row takes its
		// holder from the tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.tablet_playingqueueitem,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.SongItemTitle);
			holder.description = (TextView) view
					.findViewById(R.id.SongItemDescription);
			holder.duration = (TextView) view
					.findViewById(R.id.SongItemDuration);
			holder.marker = (ImageView) view.findViewById(R.id.SongItemMark);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Item.ItemType type = item.getType();
		holder.title.setText(item.getTitle());
		if (Item.ItemType.FILE_MODE == type) {
			holder.description.setText(item.getTipMaster());
			holder.duration.setText(item.getTipSlave());
		} else {
			holder.description.setText(mRadioDescription);
			holder.duration.setText(mRadioDuration);
		}
		
		// The icon step runs after the text is set so a status icon clears the duration text; rows
		// with no icon get their drawable removed, since a reused row may still carry one.
		if (Item.IconStatus.PLAYING == item.getIconStatus()) {
			holder.duration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playingsong, 0, 0, 0);
			holder.duration.setText(null);
		} else if (Item.IconStatus.BROKEN == item.getIconStatus()) {
			holder.duration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_brokensong, 0, 0, 0);
			holder.duration.setText(null);
		} else {
			holder.duration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Outside marking mode the checkbox is hidden entirely rather than shown unchecked.
		if (mMarkable) {
			holder.marker.setVisibility(View.VISIBLE);
			if (item.isMarked())
				holder.marker
						.setImageResource(R.drawable.btn_checkbox_pressed);
			else
				holder.marker
						.setImageResource(R.drawable.btn_checkbox_normal);
		} else {
			holder.marker.setVisibility(View.GONE);
		}

		return view;
	}
}
