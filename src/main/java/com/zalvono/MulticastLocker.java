/*
 * Holds a Wi-Fi multicast lock from the activity's WifiManager, so the device receives multicast
 * packets between acquire and release.
 */
package com.zalvono;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

public class MulticastLocker extends BroadcastLocker {

	private WifiManager.MulticastLock mLock = null;
	
	public MulticastLocker (Activity activity) {
		super(activity);
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// The lock is only created here; acquire and release should be called in pairs.
		mLock = wm.createMulticastLock("mylock");
	}
	
	@Override
	public void acquire () {
		if(mLock != null) mLock.acquire();
	}
	
	@Override
	public void release () {
		if(mLock != null) mLock.release();
	}
}
