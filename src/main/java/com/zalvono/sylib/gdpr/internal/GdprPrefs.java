/*
 * Keeps GDPR consent in the private SharedPreferences file "GDPR" and hands it out as
 * AgreementInfo snapshots, both directly and through a BehaviorSubject. The constructor runs init
 * first, which records the current privacy version and migrates the legacy boolean agree key to an
 * integer version before any read. Setters write with apply() and never push to the subject, so
 * callers must call emitAgreementInfo after a change for subscribers to see it. setFirebaseStatus
 * checks the stored app type, so setAppType must run first or the Firebase status is not saved.
 */
package com.zalvono.sylib.gdpr.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.sylib.gdpr.AgreementInfo;
import com.zalvono.sylib.gdpr.GDPRHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class GdprPrefs {

    private static final String GDPR_PREFS = "GDPR";
    private final Context mAppContext;
    private SharedPreferences mPrefs;
    /**
     * Created on first access and seeded with the stored info, so each new subscriber receives the
     * latest snapshot at once.
     */
    private BehaviorSubject<AgreementInfo> mRxAgreementInfo;

    private static final String KEY_IS_AGREE_LEGACY = "agree";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_LAST_APP_VERSION = "last_app_version";
    private static final String KEY_AGREE_PRIVACY_VERSION = "agree_privacy_version";
    private static final String KEY_AGREE_FIREBASE_VERSION = "agree_firebase_version";
    private static final String KEY_FIREBASE_STATUS = "firebase_status";
    private static final String KEY_PRIVACY_VERSION = "privacy_version";

    public GdprPrefs(Context context) {
        mAppContext = context.getApplicationContext();
        mPrefs = context.getSharedPreferences(GDPR_PREFS, Context.MODE_PRIVATE);
        init();
    }

    public Observable<AgreementInfo> getRxAgreementInfo() {
        return getRxAgreementInfoSubject();
    }

    /**
     * Builds a fresh snapshot from prefs; apply() updates the in-memory values at once, so changes
     * made just before are included.
     */
    public void emitAgreementInfo() {
        getRxAgreementInfoSubject().onNext(getAgreementInfo());
    }

    /**
     * Double-checked creation under the class lock, so the subject is built once per instance.
     */
    private BehaviorSubject<AgreementInfo> getRxAgreementInfoSubject() {
        if (mRxAgreementInfo == null) {
            synchronized (GdprPrefs.class) {
                if (mRxAgreementInfo == null) {
                    AgreementInfo agreementInfo = getAgreementInfo();
                    mRxAgreementInfo = BehaviorSubject.createDefault(agreementInfo);
                }
            }
        }
        return mRxAgreementInfo;
    }

    public boolean updateAppVersion(Context context) {
        int lastAppVersion = Util.getAppVersion(context);
        // -1 from Util.getAppVersion is treated as no version; nothing is stored and false tells
        // the caller.
        if(lastAppVersion == -1){
            return false;
        }else {
            mPrefs.edit().putInt(KEY_LAST_APP_VERSION, lastAppVersion).apply();
            return true;
        }
    }

    public GdprPrefs setAgreePrivacyStatement(boolean firebase) {
        // Stores 2, the same value AgreementInfo.create compares against, so isAgreed becomes true
        // after this.
        mPrefs.edit().putInt(KEY_AGREE_PRIVACY_VERSION, 2).apply();
        setFirebaseStatus(firebase);
        return this;
    }

    public GdprPrefs setFirebaseStatus(boolean agreeFirebase) {

        // Should not store any firebase status in prefs, if the product does not have Firebase.
        if (getAppType().hasFirebase()) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean(KEY_FIREBASE_STATUS, agreeFirebase);
            // The Firebase agree version is written only on consent; declining keeps any earlier
            // value and only flips the status.
            if (agreeFirebase) {
                int privacyVersion = 2;
                editor.putInt(KEY_AGREE_FIREBASE_VERSION, privacyVersion);
            }
            editor.apply();
        }

        return this;
    }

    public AgreementInfo getAgreementInfo() {
        // Defaults: last version -1 and agreed version 0, so a fresh install counts as not agreed.
        return AgreementInfo.create(
                mAppContext,
                mPrefs.getInt(KEY_LAST_APP_VERSION, -1),
                mPrefs.getInt(KEY_AGREE_PRIVACY_VERSION, 0),
                mPrefs.getInt(KEY_AGREE_FIREBASE_VERSION, 0),
                mPrefs.getBoolean(KEY_FIREBASE_STATUS, false)
        );
    }

    public GdprPrefs setAppType(GDPRHelper.AppType appType) {
        // Writes only when the key is missing or the type changed, which avoids needless disk
        // writes.
        if (!mPrefs.contains(KEY_APP_TYPE) || appType != getAppType()) {
            mPrefs.edit().putString(KEY_APP_TYPE, appType.name()).apply();
        }
        return this;
    }

    public GDPRHelper.AppType getAppType() {
        String app = mPrefs.getString(KEY_APP_TYPE, null);
        return GDPRHelper.AppType.get(app);
    }

    private void init() {
        SharedPreferences.Editor editor = mPrefs.edit();

        int versionOfCurrentPrivacyStatement = mPrefs.getInt(KEY_PRIVACY_VERSION, 0);
        final int version = 2;
        // Records 2 as the current privacy version whenever the stored one differs, including on
        // first run when it defaults to 0.
        if (versionOfCurrentPrivacyStatement != version) {
            editor.putInt(KEY_PRIVACY_VERSION, version);
        }

        // Migrate previous agree_privacy data
        if (!mPrefs.contains(KEY_AGREE_PRIVACY_VERSION)) {
            final int FIRST_VERSION = 1;
            if (mPrefs.getBoolean(KEY_IS_AGREE_LEGACY, false)) {
                editor.putInt(KEY_AGREE_PRIVACY_VERSION, FIRST_VERSION);
            } else {
                editor.putInt(KEY_AGREE_PRIVACY_VERSION, 0);
            }
        }
        // Removed on every start, which is a no-op once the key is gone.
        editor.remove(KEY_IS_AGREE_LEGACY);
        // One apply commits the version, the migration and the removal together.
        editor.apply();
    }
}
