/*
 * Models a playback renderer, built by one of two static factories: fromRendererJSON parses a JSON
 * object, while getUSBItem builds a fixed USB speaker entry. Both give the USB speaker the same
 * localized name from the string resource, and getters expose the fields with no setters.
 */
package com.zalvono.DSaudio;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class RendererItem {
	private static final String RENDERER_UDN = "udn";
	private static final String RENDERER_NAME = "friendly_name";
	private static final String RENDERER_IP = "ip";
	private static final String RENDERER_INDEX = "index";
	private static final String RENDERER_SEEK = "seek";
	private static final String RENDERER_SETVOLUME = "set_volume";
	private static final String USB_RENDERER_UDN = "udn_usb_speaker";

	private String mID;
	private String mName;
	private String mIP;
	private int mIndex;
	private boolean mSeekable;
	private boolean mSetVolume;

	/**
	 * Sets only id and name, so the other fields keep their Java defaults (null IP, index 0, both
	 * flags false) unless a factory assigns them.
	 */
	public RendererItem(String id, String name){
        mID = id;
        mName = name;
    }
	
	/**
	 * Returns null on null input, on a missing udn or friendly_name, or when index, ip, seek or
	 * set_volume is absent or not convertible, because the getters throw JSONException and the
	 * catch drops the partly filled item.
	 */
	public static RendererItem fromRendererJSON(JSONObject rendererObj, Context context){
		RendererItem item = null;
		
		if (rendererObj == null) {
			return item;
		}
		
		if ( rendererObj.has(RENDERER_UDN) == false || rendererObj.has(RENDERER_NAME) == false) {
			return item;
		}
		
		try {
			String udn = rendererObj.getString(RENDERER_UDN);
			String name;
			
			// The USB speaker gets a localized name instead of the reported one
			if ( udn.compareTo(USB_RENDERER_UDN) == 0) {
				name = context.getString(R.string.usb_speaker);
			} else {
				name = rendererObj.getString(RENDERER_NAME);
			}
			item = new RendererItem(udn, name);
			item.mIndex = rendererObj.getInt(RENDERER_INDEX);
			item.mIP = rendererObj.getString(RENDERER_IP);
			item.mSeekable = rendererObj.getBoolean(RENDERER_SEEK);
			item.mSetVolume = rendererObj.getBoolean(RENDERER_SETVOLUME);
		} catch (JSONException e) {
			item = null;
		}
		
		return item;
	}
	
	public static RendererItem getUSBItem( Context context ) {
		RendererItem item = new RendererItem(USB_RENDERER_UDN, context.getString(R.string.usb_speaker));
		// Index -1 and an empty IP are fixed here rather than read from JSON.
		item.mIndex = -1;
		item.mIP = "";
		item.mSeekable = true;
		item.mSetVolume = true;
		return item;
	}
	
    public String getIP(){
        return mIP;
    }
    
    public String getUDN(){
        return mID;
    }
    
    public int getIndex(){
    	return mIndex;
    }
    
    public boolean isSeekable() {
    	return mSeekable;
    }
    
    public boolean canSetValume() {
    	return mSetVolume;
    }
    
    public String getName(){
        return mName;
    }
    
    /**
     * Returns the name, which for the USB speaker is the localized string.
     */
    @Override
    public String toString() {
    	return getName();
    }
}
