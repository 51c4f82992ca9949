package com.zalvono.sylib.gdpr;

import android.content.Context;
import android.os.Bundle;

import com.zalvono.sylib.gdpr.internal.GdprPrefs;

/**
 * The older GDPR helper: keeps whether the privacy statement was accepted and, for apps with
 * Firebase, whether usage data may be shared.
 */
public class GDPRHelper {

    /**
     * Whether usage data was shared at the last launch; declining it in the dialog then asks for a
     * confirmation first.
     */
    public static boolean sPreviousAgreeFirebase = false;

    /**
     * Created on first use and holds the application context, so it outlives any activity.
     */
    private static GdprPrefs sPrefs;

    public enum AppType {
        NORMAL(false),
        FIREBASE_UDC(true);

        private final boolean mHasFirebase;

        AppType(boolean hasFirebase) {
            mHasFirebase = hasFirebase;
        }

        public boolean hasFirebase() {
            return mHasFirebase;
        }

        /**
         * The type stored under this name, or NORMAL for a missing or unknown name.
         */
        public static AppType get(String name) {
            // The match is exact and case-sensitive. A null name matches nothing and gives NORMAL.
            for (AppType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    public interface Callbacks {
        void onGDPRAgreed(boolean fromDialog, AgreementInfo info, Bundle bundle);
    }

    /**
     * Synchronized so that two threads never create two GdprPrefs.
     */
    private static synchronized GdprPrefs getPrefs(Context context) {
        if (sPrefs == null) {
            sPrefs = new GdprPrefs(context.getApplicationContext());
        }
        return sPrefs;
    }

    /**
     * Every call overwrites the previous-launch flag as well as the stored app type.
     */
    public static void init(Context context, AppType appType, boolean lastLaunchFirebaseEnabled) {
        sPreviousAgreeFirebase = lastLaunchFirebaseEnabled;
        getPrefs(context).setAppType(appType);
    }

    public static AppType getAppType(Context context) {
        return getPrefs(context).getAppType();
    }

    public static AgreementInfo getAgreementInfo(Context context) {
        return getPrefs(context).getAgreementInfo();
    }

    /**
     * Saves the acceptance with the Firebase choice and the app version it was given in.
     */
    public static void setAgreePrivacyStatement(Context context, boolean agreeFirebase) {
        GdprPrefs prefs = getPrefs(context);
        // The acceptance and the app version are both written before the info is emitted.
        prefs.setAgreePrivacyStatement(agreeFirebase).updateAppVersion(context);
        prefs.emitAgreementInfo();
    }

    public static void setFirebaseStatus(Context context, boolean enabled) {
        getPrefs(context).setFirebaseStatus(enabled);
    }
}
