package com.zalvono.DSaudio.Tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.R;
import com.zalvono.dsaudio.widget.MyImageView;
import com.zalvono.MySpinner;

import java.util.Iterator;
import java.util.List;

/**
 * Base adapter for song, album and grid lists; subclasses fill the recycled row through setView,
 * and the marked state is stored on the Item objects themselves.
 */
public abstract class AbstractListAdapter extends BaseAdapter{
	/**
	 * Caches the row's child views so that recycled rows skip repeated findViewById calls; in grid
	 * mode only title and cover are set and every other field stays null.
	 */
	public class ViewHolder {
		public TextView title;
		/* song list item description area*/
		public TextView description;
		public TextView duration;
		public TextView artist;
		public TextView album;
		public ImageView marker;

		/* album cover */
		public MyImageView cover;
		
		/* loading spinner */
		public MySpinner spinner;
	}
	
	public static enum ViewMode {
		GRID_VIEW,
		LIST_VIEW,
	};
	
	protected Context mContext = null;
	protected LayoutInflater mInflater;
    protected List<? extends Item> mItems;
    protected int typeId;
	protected boolean mMarkable;
	protected boolean blPlayable;
	
	protected ImageDecoder imageDecoder;
	
	protected ViewMode viewmode = ViewMode.LIST_VIEW;
	
    public AbstractListAdapter(Context context, List<? extends Item> items, int id) {
    	this.mContext = context;
    	// The inflater comes from the context given here, so the context must not be null.
    	this.mInflater = LayoutInflater.from(this.mContext);
    	// The list is kept by reference, not copied, so changes made by the caller show up on the
    	// next getCount or getView.
    	this.mItems = items;
    	this.typeId = id;

    	this.mMarkable = false;
    	
    	blPlayable = false;
    	// The decoder is obtained through getInstance, and the same context is used for every
    	// adapter.
    	imageDecoder = ImageDecoder.getInstance(mContext);
    }
    
    public AbstractListAdapter(Context context, List<? extends Item> items, int id, ViewMode vm) {
    	this(context, items, id);
    	// The mode must be fixed before the first getView, because rows are inflated and tagged by
    	// mode; a recycled row from the other mode would carry the wrong holder.
    	viewmode = vm;
    }
    
    public void setMarkable(boolean blEdit) {
    	this.mMarkable = blEdit;
    }
    
    public void setPlayable(boolean playable) {
    	this.blPlayable = playable;
    }

    public boolean isPlayable() {
    	return this.blPlayable;
    }
    
    /*
     * public void markAllItem(boolean mark_all)
     * mark all items to be selected or not
     */
    public void markAllItem(boolean mark_all) {
    	// Changes the marked flag on every item, including directory entries, but does not refresh
    	// the view; callers call notifyDataSetChanged themselves.
    	Iterator<? extends Item> iterator = this.mItems.iterator();
    	
    	while (iterator.hasNext()) {
    		Item item = iterator.next();
    		item.setMarked(mark_all);
    	}
    }
    
    /** Set the item at the specified position to be marked or not which depends on Mark argument
     * @param position the item position
     * @param Mark whether the item is marked
     */
    public void setItemMarked(int position, boolean Mark) {
        // position must lie within 0..getCount()-1, or List.get throws.
        Item item = mItems.get(position);
        item.setMarked(Mark);
    }
    
    /*
     * public boolean isMarkable()
     * return if viewing in edit mode
     */
    public boolean isMarkable() {
    	return this.mMarkable;
    }
    
    /*
     * get the count of the items
     */
	public int getCount() {
		return mItems.size();
	}

	/*
	 * get the Id of the item specified by position
	 */
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay stable when the list is reordered.
		return position;
	}

	/*
	 * Retrieves the item at position
	 * @parm	: int position
	 * return	: the item specified by position
	 */
	public Object getItem(int position) {
		return mItems.get(position);
	}
	
	/*
	 * Retrieves the view of the item at position
	 * @parm	: int position, View convertView, ViewGroup parent
	 * return	: the view showing the item specified by position
	 */ 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		Item item = mItems.get(position);

		if (null == convertView) {
			if (ViewMode.LIST_VIEW == viewmode) {
				// The row is inflated with no parent, so layout parameters of the root in the XML
				// do not apply.
				view = mInflater.inflate(R.layout.tablet_songitem, null);
				
				holder = new ViewHolder();
				
				holder.description = (TextView) view.findViewById(R.id.SongItemDescription);
				holder.duration = (TextView) view.findViewById(R.id.SongItemDuration);
				holder.artist = (TextView) view.findViewById(R.id.SongItemArtist);
				holder.album = (TextView) view.findViewById(R.id.SongItemAlbum);
				holder.marker = (ImageView) view.findViewById(R.id.SongItemMark);
				holder.spinner = (MySpinner) view.findViewById(R.id.spinner);
			}
			else {
				view = mInflater.inflate(R.layout.tablet_griditem, null);
				holder = new ViewHolder();
			}
			
			// Title and cover are looked up in both layouts, so both layouts must contain these
			// ids.
			holder.title = (TextView) view.findViewById(R.id.SongItemTitle);
			holder.cover = (MyImageView) view.findViewById(R.id.SongItemCover);
			
			view.setTag(holder);
		} else {
			view = convertView;
			// Assumes convertView was produced by this same adapter and therefore carries a
			// ViewHolder tag.
			holder = (ViewHolder) view.getTag();
		}
		
		setView(holder, item);
		return view;
	}
	
	public abstract void setView(ViewHolder holder, Item item);
}
