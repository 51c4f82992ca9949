package com.zalvono.dsaudio.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The user's choice to share anonymous usage data; off until the user agrees.
 */
public class ShareAnalyticUtils {
    /**
     * This key lives in the same default preferences file as AudioPreference, so it must not clash
     * with the keys there.
     */
    private static final String KEY_SHARE_ANALYTICS = "share_analytics";

    public static boolean isEnableShareAnalytics(Context context) {
        // Defaults to false, so nothing is shared before the user agrees.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHARE_ANALYTICS, false);
    }

    public static void setEnableShareAnalytics(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHARE_ANALYTICS, enable).apply();
    }
}
