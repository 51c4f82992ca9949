/*
 * Holds one list entry: an id, a layout mode, a title, two tip strings, marked and markable flags
 * and an icon id. applyView copies the entry into a row's views through ViewHolder. getBundle and
 * fromBundle carry the id, mode, title, tips and marked flag across a Bundle. Markable and icon id
 * are not carried, so a rebuilt item is markable with icon id -1.
 */
package com.zalvono.lib.object;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class BaseItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized items readable across compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = -8938000509028608097L;

	/**
	 * These are the Bundle keys shared by getBundle and fromBundle.
	 */
	public final static String ATT_ID = "id";
	public final static String ATT_TITLE = "title";
	public final static String ATT_TIP_MASTER = "tipmaster";
	public final static String ATT_TIP_SLAVE = "tipslave";
	public final static String ATT_MARKED = "marked";
	public final static String ATT_TYPE = "type";

	public enum LayoutMode {
		NOTSURED_MODE, ONEROW_MODE, TWOROW_MODE
	}

	private String mID;
	private LayoutMode mMode;

	protected String mTitle;
	protected String mTipMaster;
	protected String mTipSlave;
	protected boolean mMarked;
	protected boolean mMarkable;
	/**
	 * The icon id stays -1 until setIconId is called, and applyView does not read it.
	 */
	protected int mIconId = -1;

	/**
	 * Each new item starts markable and unmarked. The shorter constructors pass new empty strings
	 * for any title or tip left out.
	 */
	public BaseItem(final LayoutMode type, final String id, final String title, 
			final String tipMaster, final String tipSlave) {
		mID = id;
		mMarkable = true;
		mMarked = false;
		mMode = type;
		mTitle = title;
		mTipMaster = tipMaster;
		mTipSlave = tipSlave;
	}

	public BaseItem(final LayoutMode type, final String id) {
		this(type, id, new String(), new String(), new String());
	}

	public BaseItem(final LayoutMode type, final String id, final String title) {
		this(type, id, title, new String(), new String());
	}

	public BaseItem(final LayoutMode type, final String id, final String title,
			final String tipMaster) {
		this(type, id, title, tipMaster, new String());
	}

	/**
	 * The title returned here is what BaseItemComparator sorts by.
	 */
	public String toString() {
		return mTitle;
	}

	public void setIconId(final int id) {
		mIconId = id;
	}

	public int getIconId() {
		return mIconId;
	}

	public void setMarkable(final boolean flag) {
		mMarkable = flag;
	}

	public boolean isMarkable() {
		return mMarkable;
	}

	public boolean isMarked() {
		return mMarked;
	}

	public LayoutMode getMode() {
		return mMode;
	}

	public void setMode(final LayoutMode mode) {
		mMode = mode;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(final String title) {
		mTitle = title;
	}

	public String getID() {
		return mID;
	}

	public String getTipMaster() {
		return mTipMaster;
	}

	public void setMarked(final boolean marked) {
		mMarked = marked;
	}

	public void setTipMaster(final String tipMaster) {
		mTipMaster = tipMaster;
	}

	public String getTipSlave() {
		return mTipSlave;
	}

	public void setTipSlave(final String tipSlave) {
		mTipSlave = tipSlave;
	}

	public void applyView(final int position, final ViewHolder holder,
			final boolean markable) {
		// holder.mode is the mode of the item last applied, written at the end of this method.
		// When it is ONEROW_MODE or still null, the slave text, image and icon are hidden.
		if (LayoutMode.NOTSURED_MODE != holder.mode && LayoutMode.TWOROW_MODE != holder.mode) {
			holder.slave.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);			
		}
	
		holder.title.setText(getTitle());
		// This is opaque black in ARGB.
		holder.title.setTextColor(0xff000000);
		// With one argument, setTextSize takes scaled pixels.
		holder.title.setTextSize(20);

		holder.master.setText(getTipMaster());
		holder.master.setTextColor(0xff000000);
		holder.master.setTextSize(14);

		// length() counts the text just set. An empty tip master therefore hides that line and
		// enlarges the title from 20 to 24.
		if (0 < holder.master.length()) {
			holder.master.setVisibility(View.VISIBLE);
		} else {
			holder.title.setTextSize(24);
			holder.master.setVisibility(View.GONE);
		}

		// The mode is recorded last, so the next applyView on this holder tests this item's mode.
		holder.mode = getMode();
	}

	/**
	 * Groups one row's views for applyView, and mode records the layout of the item last applied
	 * to it.
	 */
	public static class ViewHolder {
		public LayoutMode mode;
		public ViewGroup layout;
		public ImageView icon;
		public ImageView iconState;
		public TextView title;
		public TextView master;
		public TextView slave;
		public ImageView image;
		public View padding;
		public ImageView menu;
		public Bundle bundle;
	}

	public Bundle getBundle() {
		final Bundle bundle = new Bundle();
		bundle.putString(ATT_ID, mID);
		bundle.putString(ATT_TIP_MASTER, mTipMaster);
		bundle.putString(ATT_TIP_SLAVE, mTipSlave);
		bundle.putString(ATT_TITLE, mTitle);
		bundle.putBoolean(ATT_MARKED, mMarked);
		// The mode is stored by enum name so fromBundle can restore it with valueOf. A null mode
		// throws here.
		bundle.putString(ATT_TYPE, mMode.name());
		return bundle;
	}

	public static BaseItem fromBundle(final Bundle bundle) {
		// valueOf throws NullPointerException when the type key is missing and
		// IllegalArgumentException for a name that is not a LayoutMode.
		final BaseItem item = new BaseItem(LayoutMode.valueOf(bundle.getString(ATT_TYPE)),
				bundle.getString(ATT_ID), bundle.getString(ATT_TITLE),
				bundle.getString(ATT_TIP_MASTER), bundle.getString(ATT_TIP_SLAVE));
		// getBoolean gives false when the key is missing.
		item.setMarked(bundle.getBoolean(ATT_MARKED));
		return item;
	}
}
