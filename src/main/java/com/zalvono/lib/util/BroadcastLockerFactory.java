/*
 * Returns a Wi-Fi multicast lock when Utilities.isSupportMulticastLock() is true, and otherwise
 * the do-nothing base lock, so callers can always call acquire and release.
 */
package com.zalvono.lib.util;

import android.app.Activity;

public class BroadcastLockerFactory {
    public static BroadcastLocker getMulticastLock(Activity activity) {
        if (Utilities.isSupportMulticastLock()) {
            return new MulticastLocker(activity);
        } else {
            return new BroadcastLocker(activity);
        }
    }
}
