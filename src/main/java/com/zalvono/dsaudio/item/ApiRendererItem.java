/*
 * Renderer entry whose identity comes from the id field; its display name replaces one fixed
 * USB-player id with a localized label.
 */
package com.zalvono.dsaudio.item;

import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;
import com.zalvono.dsaudio.R;

import java.util.ArrayList;

public class ApiRendererItem extends RendererItem {
	String id;
	String name;
	String type;
	boolean support_seek;
	boolean support_set_volume;
	boolean password_protected;
	int device_count;
	ArrayList<ApiRendererItem> list;
	
	public ApiRendererItem() {
		super();
		// The count starts at one device until the fields are filled in.
		device_count = 1;
	}
	
	@Override
	public String getUniqueId() {
		return id;
	}
	
	@Override
	public int getIndex() {
		// The index is fixed at 0 for this kind of entry.
		return 0;
	}
	
	@Override
	public String getName() {
		// id must be non-null here; the USB id maps to the usb_speaker string resource, and any
		// other id shows name.
		return id.equals("__SYNO_USB_PLAYER__") ? SynoContextProvider.get().getString(R.string.usb_speaker) : name;
	}
	
	@Override
	public boolean hasPassword() {
		return password_protected;
	}

}
