/*
 * Gathers the app facts the GDPR screens use: the display name, the version code and whether the
 * screen counts as large.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import com.zalvono.sylibx.gdprhelper.GDPRHelper

internal object Util {

    /**
     * The name the app gives through [GDPRHelper.appNameProvider], else its label.
     */
    @JvmStatic
    fun getAppDisplayName(context: Context): String =
        GDPRHelper.appNameProvider?.invoke(context)
            ?: context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * The app's version code, or -1 when it can't be read.
     */
    @JvmStatic
    fun getAppVersion(context: Context): Long {
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from Android P (API 28); older releases read the int
            // versionCode, widened to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean {
        // The mask keeps only the size bits of screenLayout; LARGE and XLARGE are the values at or
        // above LARGE, so both give true.
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
