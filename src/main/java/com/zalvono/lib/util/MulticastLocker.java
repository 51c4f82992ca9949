/*
 * Holds a Wi-Fi multicast lock so the device keeps receiving multicast packets while the lock is
 * acquired. release calls through only when the lock is currently held.
 */
package com.zalvono.lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

public class MulticastLocker extends BroadcastLocker {
    private WifiManager.MulticastLock mLock = null;

    public MulticastLocker(Activity activity) {
        super(activity);
        WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        mLock = wm.createMulticastLock("mylock");
    }

    @Override
    public void acquire() {
        if (mLock != null) {
            // The lock is reference counted by default, so each acquire needs a matching release.
            mLock.acquire();
        }
    }

    @Override
    public void release() {
        if (mLock != null) {
            if (mLock.isHeld()) {
                mLock.release();
            }
        }
    }

}
