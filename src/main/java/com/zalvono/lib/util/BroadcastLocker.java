/*
 * Stands in where Wi-Fi multicast locking is unavailable, so acquire and release do nothing.
 */
package com.zalvono.lib.util;

import android.app.Activity;

public class BroadcastLocker {
    public BroadcastLocker(Activity activity) {
    }

    public void acquire() {
    }

    public void release() {
    }
}
