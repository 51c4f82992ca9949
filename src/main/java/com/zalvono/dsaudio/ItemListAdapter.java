/*
 * Feeds a list view with rows built from a list of Item objects, using one shared row layout for
 * every item type. getView inflates that layout only when no recycled view is given, keeps the
 * row's child views in a ViewHolder stored as the view's tag, and then sets visibility, icons and
 * text from the item's type. The setters change adapter-wide state that getView reads only when
 * rows are next drawn, and none of the shown methods asks the list to redraw. The item list is
 * held by reference, so removeItem, clear and marking change the caller's own list.
 */
package com.zalvono.DSaudio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.dsaudio.widget.MyImageView;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	/**
	 * Child views cached per row; type records which item type the row was last set up for, so a
	 * recycled row showing the same type again can skip its reset steps.
	 */
	public class ViewHolder {
		Item.ItemType type;
		public TextView title;
		public TextView master;
		public TextView slave;
		public ImageView image;
		public MyImageView cover;
	}

	protected Context mContext = null;
	private Drawable mTitleIcon = null;
	private Drawable mFileIcon = null;
	private String mRadioDescription = "";
	private String mRadioDuration = "";
	
	protected LayoutInflater mInflater;
	protected List<? extends Item> mItems;
	/**
	 * -1 means no icon; the icon setters turn it into a null Drawable.
	 */
	private int mFileIconId = -1;
	private int mTitleIconId = -1;
	protected boolean mMarkable;
	private boolean blPlayable;
	private boolean mDisplayTitle;
	private String mID;
	protected ImageDecoder imageDecoder;
	
	public ItemListAdapter(Context context, List<? extends Item> items, String id) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItems = items;
		mMarkable = false;
		blPlayable = false;
		mDisplayTitle = true;
		mID = id;
		imageDecoder = ImageDecoder.getInstance(mContext);
	}
	
	public ItemListAdapter(Context context, List<? extends Item> items) {
		this(context, items, "");
	}
	
	public String getID(){
		return mID;
		
	}
	
	public void setRadioDescription(String description){
		mRadioDescription = description;
	}
	
	public void setRadioDuration(String duration){
		mRadioDuration = duration;
	}
	
	public void setMarkable(boolean markable){
		this.mMarkable = markable;
	}
	
	public void setPlayable(boolean playable){
		this.blPlayable = playable;
	}
	
	/**
	 * Only the items change; the checkboxes show the new state once the rows are redrawn.
	 */
	public void markAllItem(boolean status){
		for(Item item: mItems)
			item.setMarked(status);
	}
	
	/**
	 * The drawable is loaded here so getView needs no resource lookup per row; the id is kept too
	 * because getView compares it with the two album icons to choose cover art.
	 */
	public void setTitleIconId(int resId) {
		mTitleIconId = resId;
		if(-1 != mTitleIconId)
			mTitleIcon = mContext.getResources().getDrawable(mTitleIconId);
		else
			mTitleIcon = null;
	}
	
	public void setFileIconId(int resId) {
		mFileIconId = resId;
		if(-1 != mFileIconId)
			mFileIcon = mContext.getResources().getDrawable(mFileIconId);
		else
			mFileIcon = null;
	}
	
	public void setItemMarked(int position, boolean marked){
		Item item = mItems.get(position);
		item.setMarked(marked);
	}
	
	public Object removeItem(int position){
		return mItems.remove(position);
	}
	
	public void clear(){
		mItems.clear();
	}
	
	public boolean isMarkable(){
		return mMarkable;
	}
	
	public boolean isDisplayTitle(){
		return mDisplayTitle;
	}
	
	public boolean isPlayable(){
		return blPlayable;
	}
	
	public void setDisplayTitle(boolean displayTitle){
		mDisplayTitle = displayTitle;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		
		// Positions past the end return a placeholder SongItem instead of failing: with 3 items,
		// getItem(3) gives the placeholder. Negative positions still go to the list.
		if( position >= this.getCount() ){
			return new SongItem( Item.ItemType.CONTAINER_MODE, "novaliditem", mContext.getResources().getString(R.string.no_valid_item));
		}
		else
			return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Unlike getItem, this reads the list directly and has no fallback for a position out of
		// range.
		Item item = mItems.get(position);
		Item.ItemType type = item.getType();
		if (null == convertView) {
			view = mInflater.inflate(R.layout.songitem, null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.SongItemTitle);
			holder.master = (TextView) view.findViewById(R.id.SongItemTipMaster);
			holder.slave = (TextView) view.findViewById(R.id.SongItemTipSlave);
			holder.image = (ImageView) view.findViewById(R.id.SongItemImage);
			holder.cover = (MyImageView) view.findViewById(R.id.SongItemCover);
			// NOTSURED_MODE equals none of the types tested below, so every branch's reset block
			// runs for a newly inflated row.
			holder.type = Item.ItemType.NOTSURED_MODE;	// 用來確保第一次設定Item與其Icon的一致性
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(item.getTitle());
		// The cover is hidden on every bind so a recycled album row does not carry its cover into
		// another row; only the album branch turns it back on.
		holder.cover.setVisibility(View.GONE);
		if (Item.ItemType.CONTAINER_MODE == type) {
			if (Item.ItemType.CONTAINER_MODE != holder.type) {
				holder.master.setVisibility(View.GONE);
				holder.slave.setVisibility(View.GONE);
			}
			// On mobile, a list whose title icon is either album icon shows cover art instead of
			// the icon; the border image is set before ImageDecoder is asked to fill the cover by
			// the item's id.
			if (Common.gIsMobile
					&& ((R.drawable.icon_album == mTitleIconId) || (R.drawable.icon_latest_added_album == mTitleIconId))) {
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.cover.setImageResource(R.drawable.border);
				holder.cover.setVisibility(View.VISIBLE);			
				imageDecoder.DisplayImage(holder.cover, item.getID(), CacheManager.FetchType.BY_ALBUM,
														ImageDecoder.DefaultSize.SMALL );
			} 
			else
			{
				holder.title.setCompoundDrawablesWithIntrinsicBounds(mTitleIcon, null, null, null);
			}
		} else if (Item.ItemType.DIRECTORY_MODE == type) {
			if(Item.ItemType.DIRECTORY_MODE != holder.type){
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.master.setVisibility(View.GONE);
				holder.slave.setVisibility(View.GONE);
				if(null != mTitleIcon)
					holder.title.setCompoundDrawablesWithIntrinsicBounds(mTitleIcon, null, null, null);
			}
		} else if (Item.ItemType.TWOROW_MODE == type) {
			if(Item.ItemType.TWOROW_MODE != holder.type){
				// Text size is set only here; the other branches leave it as they find it.
				holder.title.setTextSize(20);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.master.setVisibility(View.VISIBLE);
				holder.slave.setVisibility(View.GONE);
			}
			holder.master.setText(item.getTipMaster());
		} else {
			if(Item.ItemType.FILE_MODE != holder.type){
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.master.setVisibility(View.VISIBLE);
			}
			// Set visible on every bind because the radio case below may have hidden them when
			// this row was last used.
			holder.master.setVisibility(View.VISIBLE);
			holder.slave.setVisibility(View.VISIBLE);
			if(Item.ItemType.RADIO_MODE== type){
				// All radio rows share the adapter-wide description and duration rather than
				// per-item tips; an empty description hides both lines.
				if( mRadioDescription.equals("") ){
					holder.master.setVisibility(View.GONE);
					holder.slave.setVisibility(View.GONE);
				}
				else{
					holder.master.setText(mRadioDescription);
					holder.slave.setText(mRadioDuration);
				}
			}
			else{
				holder.master.setText(item.getTipMaster());
				holder.slave.setText(item.getTipSlave());
			}
			holder.title.setCompoundDrawablesWithIntrinsicBounds(mFileIcon, null, null, null);
			// Playing or broken status replaces the slave text with an icon, overriding any radio
			// duration set above; otherwise the icon is cleared so a recycled row keeps no old
			// indicator.
			if ((Item.IconStatus.PLAYING == item.getIconStatus())) {
				holder.slave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playingsong, 0, 0, 0);
				holder.slave.setText(null);
			} else if ((Item.IconStatus.BROKEN == item.getIconStatus())) {
				holder.slave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_brokensong, 0, 0, 0);
				holder.slave.setText(null);
			} else {
				holder.slave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}			
		}
		// The checkbox shows only for file and radio rows while marking is on, pressed when the
		// item is marked.
		if ((mMarkable) && ((Item.ItemType.FILE_MODE == type) || (Item.ItemType.RADIO_MODE == type))) {
			holder.image.setVisibility(View.VISIBLE);
			if (item.isMarked()) {
				holder.image.setImageResource(R.drawable.btn_checkbox_pressed);
			} else {
				holder.image.setImageResource(R.drawable.btn_checkbox_normal);
			}
		}
		else {
			holder.image.setVisibility(View.GONE);
		}
		// Stored last so the next bind of this view can tell whether the type changed.
		holder.type = type;
		return view;
	}
}
