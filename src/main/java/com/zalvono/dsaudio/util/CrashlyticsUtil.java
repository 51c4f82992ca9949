/*
 * Ties crash reporting to the analytics consent. init turns collection on only when
 * ShareAnalyticUtils reports consent, and otherwise leaves the collection setting as it is.
 */
package com.zalvono.dsaudio.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvono.dsaudio.BuildConfig;
import com.zalvono.dsaudio.R;
import com.zalvono.sylibx.gdprhelper.AppType;

/**
 * Crash reports, sent only when the user agreed to share usage data.
 */
public class CrashlyticsUtil {
    public static final AppType GDPR_APP_TYPE = AppType.forChina(!BuildConfig.IS_GLOBAL, R.string.udc_provider_firebase);

    public static void init(Context context) {
        if (ShareAnalyticUtils.isEnableShareAnalytics(context)) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }
}
