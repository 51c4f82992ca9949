/*
 * Holds one list entry's id, title, two tip strings, marked flag, type and icon status, and
 * converts it to and from an Android Bundle. getBundle writes six values under the ATT_ keys,
 * storing the type as its numeric id, and fromBundle reads them back through ItemType.fromId; the
 * icon status is not carried across.
 */
package com.zalvono.dsaudio.item;

import android.os.Bundle;

public class Item implements Cloneable{
	public static final String ATT_ID = "id";
	public static final String ATT_TIP_MASTER = "tipmaster";
	public static final String ATT_TIP_SLAVE = "tipslave";
	public static final String ATT_TITLE = "title";
	public static final String ATT_MARKED = "marked";
	public static final String ATT_TYPE = "type";
	
	private String mID;
	protected String mTipMaster;
	protected String mTitle;
	protected String mTipSlave;
	protected boolean mMarked;
	
	private ItemType mType;
	/**
	 * No constructor sets this, so it stays null until setIconStatus is called.
	 */
	private IconStatus mIconStatus;
	
	public enum ItemType {
		NOTSURED_MODE(0),
		CONTAINER_MODE(1),
		DIRECTORY_MODE(2),
		FILE_MODE(3),
		TWOROW_MODE(4),
		RADIO_MODE(5),
		PERSONAL_NORMAL(6),
		PERSONAL_SMART(7),
		SHARED_NORMAL(8),
		SHARED_SMART(9),
		PERSONAL_NORMAL_NEW(10),
		SHARED_NORMAL_NEW(11);
		
		/**
		 * Number stored in Bundles; fromId maps it back to the constant.
		 */
		private final int id;
		ItemType(int id) {
			this.id = id;
		}
		public int getId(){
			return id;
		}
		/**
		 * Scans all constants in order; an id that matches none returns null.
		 */
		public static ItemType fromId(int id){
			for(ItemType type : values()){
				if(type.id == id){
					return type;
				}
			}
			return null;
		}
	}
	
	public enum IconStatus {
		NONE,
		PLAYING,
		BROKEN
	}

	/**
	 * The shorter constructors fill missing texts with empty strings and set marked to false.
	 */
	public Item(ItemType type, String id){
		this(type,id,"","","");
	}
		
	public Item(ItemType type, String id, String title){
		this(type,id,title,"","");
	}
	
	public Item(ItemType type, String id, String title, String tipMaster){
		this(type,id,title,tipMaster,"");
	}
	
	public Item(ItemType type, String id, String title, String tipMaster, String tipSlave){
		this(type,id, title,tipMaster,tipSlave,false);
	}
	
	public Item(ItemType type, String id, String title, String tipMaster, String tipSlave, boolean marked){
		this.mID = id;
		this.mMarked = marked;
		this.mType = type;
		this.mTitle = title;
		this.mTipMaster = tipMaster;
		this.mTipSlave = tipSlave;
	}
	
	public String toString(){
		return mTitle;
	}
	
	/**
	 * Object.clone copies each field; the String fields are immutable, so the copy shares them.
	 */
	protected Item clone() throws CloneNotSupportedException {
        return (Item) super.clone();
    }
	
	public boolean isMarked() {
		return mMarked;
	}
	
	public ItemType getType() {
		return mType;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String title){
		mTitle = title;
	}

	public String getID() {
		return mID;
	}

	public void setID(String id) {
		mID = id;
	}

	public String getTipMaster() {
		return mTipMaster;
	}
	
	public void setMarked(boolean marked) {
		mMarked = marked;
	}

	public void setTipMaster(String tipMaster) {
		mTipMaster = tipMaster;
	}

	public void setIconStatus(IconStatus status) {
		mIconStatus = status;
	}

	public IconStatus getIconStatus() {
		return mIconStatus;
	}

	public String getTipSlave() {
		return mTipSlave;
	}

	public void setTipSlave(String tipSlave) {
		mTipSlave = tipSlave;
	}
	
	public Bundle getBundle(){
		Bundle bundle = new Bundle();
		bundle.putString(ATT_ID, mID);
		bundle.putString(ATT_TIP_MASTER, mTipMaster);
		bundle.putString(ATT_TIP_SLAVE, mTipSlave);
		bundle.putString(ATT_TITLE, mTitle);
		bundle.putBoolean(ATT_MARKED, mMarked);
		// Needs a non-null type, since getId is called on it.
		bundle.putInt(ATT_TYPE, mType.getId());
		return bundle;
	}
	public static Item fromBundle(Bundle bundle){
		// Bundle.getInt gives 0 when no type is stored, which maps to NOTSURED_MODE; missing
		// strings come back as null, not as empty strings.
		Item item = new Item(ItemType.fromId(bundle.getInt(ATT_TYPE)),
				bundle.getString(ATT_ID),
				bundle.getString(ATT_TITLE),
				bundle.getString(ATT_TIP_MASTER),
				bundle.getString(ATT_TIP_SLAVE));
		// Set separately because the five-argument constructor always starts unmarked.
		item.setMarked(bundle.getBoolean(ATT_MARKED));
		return item;
	}
}
