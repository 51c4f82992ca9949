package com.zalvono.sylib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvono.lib.util.AppMetaDataUtil;

public class PackageUtils {

    /**
     * The app name declared in the manifest meta-data, or null when none is declared.
     */
    public static String getSynoAppName(Context context) {
        return AppMetaDataUtil.getSynoAppName(context);
    }

    /**
     * The last segment of the package name, e.g. "dsaudio" for "com.zalvono.dsaudio".
     */
    public static String getPackageLastName(Context context) {
        String packageName = context.getPackageName();
        // With no dot, lastIndexOf gives -1 and the whole name is returned.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * The version name of the package that holds cls; null when it can't be read.
     */
    public static String getVersionName(Context context, Class<?> cls) {
        try {
            // ComponentName(context, cls) takes its package from the context, so this is the
            // calling app's version, whatever package cls is in.
            String packageName = new ComponentName(context, cls).getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
