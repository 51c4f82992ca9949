package com.zalvono.sylib.gdpr.internal;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    /**
     * The app's version code, or -1 when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        try {
            // The int versionCode is deprecated in favour of a long one, hence the suppression.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
