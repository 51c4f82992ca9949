/*
 * Reads the synoAppName string from an installed package's manifest meta-data, and uses the
 * calling app's own package when none is given. Each failure path yields null: an unknown package,
 * whose exception is printed, a package with no meta-data, or a bundle without the key.
 */
package com.zalvono.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaDataUtil {
    private static final String SYNO_APP_NAME = "synoAppName";

    private static Bundle getMetaDataBundle(Context context, String packageName) {
        Bundle metaDataBundle = null;
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (app != null) {
                metaDataBundle = app.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaDataBundle;
    }

    public static String getSynoAppName(Context context) {
        return getSynoAppName(context, context.getPackageName());
    }

    public static String getSynoAppName(Context context, String packageName) {
        String synoAppName = null;
        Bundle metaDataBundle = getMetaDataBundle(context, packageName);
        if (metaDataBundle != null) {
            synoAppName = metaDataBundle.getString(SYNO_APP_NAME);
        }

        return synoAppName;
    }
}
