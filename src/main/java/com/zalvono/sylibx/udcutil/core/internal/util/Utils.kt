package com.zalvono.sylibx.udcutil.core.internal.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object Utils {
    /**
     * Get the package version and return in pair
     * @param context context
     * @return pair first is version string, second is code
     */
    fun getPackageVersion(context: Context): Pair<String, String> {
        // Returns "Unknown" for both version name and code if the package lookup fails.
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28 (P); older releases use the int versionCode.
            val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toLong()
            }
            val versionName = pInfo.versionName
            // Zero-pads to at least three digits, e.g. 7 becomes "007", while 1234 stays "1234".
            val code = String.format("%03d", version)

            versionName to code
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown" to "Unknown"
        }
    }
}
