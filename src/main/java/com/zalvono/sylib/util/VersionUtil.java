package com.zalvono.sylib.util;

import android.os.Build;

public class VersionUtil {

    /**
     * True when the running API level is sdkVersion or higher.
     */
    public static boolean isAtLeastVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * True from Android 4.4 (KitKat) on, where apps may write only their own folder on an SD card.
     */
    public static boolean isKitkat() {
        return isAtLeastVersion(Build.VERSION_CODES.KITKAT);
    }
}
