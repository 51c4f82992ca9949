/*
 * Renderer entry keyed by udn, with its index and password flag read straight from fields; its
 * name replaces the USB speaker udn with a localized label.
 */
package com.zalvono.dsaudio.item;

import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;
import com.zalvono.dsaudio.R;

import java.util.ArrayList;

public class CgiRendererItem extends RendererItem {
	String  friendly_name;
	String  ip;
	int     index;
	int     total;
	String  port;
	String  type;
	String  udn;
	boolean set_volume;
	boolean seek;
	boolean need_password;
	
	ArrayList<CgiRendererItem> list;

    public CgiRendererItem() {
        super();
        // The total starts at one renderer until the fields are filled in.
        total = 1;
    }

	@Override
	public String getUniqueId() {
		return udn;
	}
	
	@Override
	public int getIndex() {
		return index;
	}
	
	@Override
	public String getName() {
		// udn must be non-null here; "udn_usb_speaker" shows the usb_speaker resource string, and
		// any other udn shows friendly_name.
		return udn.equals("udn_usb_speaker") ? SynoContextProvider.get().getString(R.string.usb_speaker) : friendly_name;
	}
	
	@Override
	public boolean hasPassword() {
		return need_password;
	}
}
