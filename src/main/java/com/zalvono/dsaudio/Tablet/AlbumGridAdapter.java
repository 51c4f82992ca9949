/*
 * Shows items as a grid of cells, each with its title and small album cover fetched by the item's
 * id.
 */
package com.zalvono.DSaudio.Tablet;

import android.content.Context;

import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.Item;

import java.util.List;

public class AlbumGridAdapter extends AbstractListAdapter {
	public AlbumGridAdapter(Context context, List<? extends Item> items, int id) {
		super(context, items, id, AbstractListAdapter.ViewMode.GRID_VIEW);
	}
	
	public void setView(ViewHolder holder, Item item) {
		holder.title.setText(item.getTitle());
		// Clears the cover that a recycled cell may still show before the new one is requested.
		holder.cover.setImageBitmap(null);
		imageDecoder.DisplayImage(holder.cover, item.getID(), CacheManager.FetchType.BY_ALBUM, ImageDecoder.DefaultSize.SMALL);
	}
}
