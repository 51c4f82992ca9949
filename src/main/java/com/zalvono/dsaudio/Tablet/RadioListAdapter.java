/*
 * Fills list rows for radio browsing: stations show a bold title, their file path as description
 * and a checkbox while marking is on, and categories show a plain title with a folder icon and no
 * checkbox. setView binds one item to a holder prepared by AbstractListAdapter.
 */
package com.zalvono.DSaudio.Tablet;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.SongItem;

import java.util.List;

public class RadioListAdapter extends AbstractListAdapter
{
	/**
	 * Loaded once in the constructor and shared by every category row.
	 */
	private Drawable mFolderIcon = null;

	public RadioListAdapter(Context context, List<? extends Item> it, int view)
	{
		super(context, it, view);
		mFolderIcon = mContext.getResources().getDrawable(
				R.drawable.icon_radio_category);
	}

	@Override
	public void setView(ViewHolder holder, Item item)
	{
		Item.ItemType type = item.getType();
		holder.title.setText(item.getTitle());
		// Fields this list never uses are hidden for every item type.
		holder.duration.setVisibility(View.GONE);
		holder.cover.setVisibility(View.GONE);
		holder.artist.setVisibility(View.GONE);
		holder.album.setVisibility(View.GONE);
		holder.spinner.setVisibility(View.GONE);
		if (Item.ItemType.RADIO_MODE == type) {
			// Both branches set typeface and left drawable, so each undoes the other's look on a
			// reused holder.
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(((SongItem)item).getFilePath());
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
		} else if (Item.ItemType.CONTAINER_MODE == type) {
			holder.title.setTypeface(null, Typeface.NORMAL);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(mFolderIcon, null, null, null);
			holder.description.setVisibility(View.GONE);
			holder.marker.setVisibility(View.GONE);
		}
	}

}
