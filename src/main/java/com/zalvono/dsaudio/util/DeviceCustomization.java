package com.zalvono.dsaudio.util;

import android.os.Build;

/** Checks of what a device can do safely. */
public class DeviceCustomization {
    /** RenderScript's blur intrinsic exists from API 17. */
    public static boolean supportSafetyRenderScript() {
        // False on API 16 and below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
