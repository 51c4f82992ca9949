/*
 * Reads the installed app's versionName from the package manager. It also stores and reads a
 * separate release version string in the private "AppInfo" preferences. Both sources fall back to
 * "0".
 */
package com.zalvono.sylib.ui3.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HelpPreferences {
	private static final String PREFERENCE = "AppInfo";
	private static final String KEY_RELEASE_VERSION = "release_version";
	private static final String DEFAULT_VERION = "0";

	public static String getReleaseVersionInBuild(Context context) {
		String versionName = DEFAULT_VERION;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				// If the package lookup throws NameNotFoundException, the default "0" is returned.
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void setReleaseVersion(Context context, String version) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
		// apply() writes to disk asynchronously, but a following getReleaseVersion already sees
		// the value in memory.
		pref.edit().putString(KEY_RELEASE_VERSION, version).apply();
	}

	public static String getReleaseVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
		// Returns "0" until setReleaseVersion has stored a value.
		return pref.getString(KEY_RELEASE_VERSION, DEFAULT_VERION);
	}
}
