/*
 * Holds one snapshot of the stored consent values next to the current privacy version, app version
 * and app type, and decides from them whether the agreement dialog must be shown. create fills the
 * current side, passing 2 as the privacy version to match and reading the app version and type
 * from the Context. isAgreed compares the agreed and current privacy versions, and
 * shouldShowDialog builds on it.
 */
package com.zalvono.sylib.gdpr;

import android.content.Context;

import com.zalvono.sylib.gdpr.internal.Util;

/**
 * Information about the GDPR agreement state
 */
public class AgreementInfo {

    private final int sPrivacyVersion;
    private final int sCurrentAppVersion;
    private final GDPRHelper.AppType sAppType;

    private final int mLastAppVersion;
    private final int mAgreedPrivacyVersion;
    private final int mAgreedFirebaseVersion;
    private final boolean mFirebaseStatus;


    public static AgreementInfo create(Context context, int lastAppVersion, int agreedPrivacyVstatementVersion, int agreedFirebaseVersion, boolean firebaseStatus) {
        return new AgreementInfo(2, Util.getAppVersion(context), GDPRHelper.getAppType(context), lastAppVersion, agreedPrivacyVstatementVersion, agreedFirebaseVersion, firebaseStatus);
    }

    AgreementInfo(int sPrivacyVersion, int sCurrentAppVersion, GDPRHelper.AppType sAppType, int mLastAppVersion, int mAgreedPrivacyVersion, int mAgreedFirebaseVersion, boolean mFirebaseStatus) {
        this.sPrivacyVersion = sPrivacyVersion;
        this.sCurrentAppVersion = sCurrentAppVersion;
        this.sAppType = sAppType;
        this.mLastAppVersion = mLastAppVersion;
        this.mAgreedPrivacyVersion = mAgreedPrivacyVersion;
        this.mAgreedFirebaseVersion = mAgreedFirebaseVersion;
        this.mFirebaseStatus = mFirebaseStatus;
    }

    public boolean isAgreed() {
        return (mAgreedPrivacyVersion == sPrivacyVersion);
    }

    public boolean isAgreeFirebase() {
        // A stored Firebase consent counts only while the app type has Firebase; otherwise this is
        // false whatever was saved.
        return (sAppType.hasFirebase() && mFirebaseStatus);
    }

    public GDPRHelper.AppType getAppType() {
        return sAppType;
    }

    /**
     * Not agreed always shows. An agreed Firebase app shows after an update only when asked to and
     * Firebase was declined. Example: agreed 2, last version 10, current 11, showAfterUpdate true,
     * status false gives true; with status true it gives false.
     */
    public boolean shouldShowDialog(boolean showAfterUpdate) {
        if (!isAgreed()) {
            return true;
        } else if (getAppType().hasFirebase() && !isAppVersionTheSame()) {
            boolean shouldShow = (showAfterUpdate && !mFirebaseStatus);
            return shouldShow;
        } else {
            return false;
        }
    }

    private boolean isAppVersionTheSame() {
        return (sCurrentAppVersion == mLastAppVersion);
    }
}
