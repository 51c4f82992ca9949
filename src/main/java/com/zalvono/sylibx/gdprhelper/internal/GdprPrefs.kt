/*
 * Keeps the user's privacy and UDC agreement state in a private SharedPreferences file and builds
 * an AgreementInfo from it. Construction runs init(), which records the current version constants,
 * migrates old key layouts in one editor batch, and converts the last app version from int to
 * long. The privacy and UDC keys used for reads and writes come from appType, so the region must
 * be set before agreeing or reading. Agreement info is also offered as a lazily created
 * BehaviorSubject. That subject does not follow writes on its own, so callers push fresh state
 * with emitAgreementInfo after changing values.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.SharedPreferences
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.AppType
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class GdprPrefs(context: Context) {
    
    /**
     * Stays null until the stream or an emit is first requested; the subject is then seeded with
     * the state stored at that moment.
     */
    private var mRxAgreementInfo: BehaviorSubject<AgreementInfo>? = null
    private val mAppContext: Context = context.applicationContext
    private val mPrefs: SharedPreferences = context.getSharedPreferences(GDPR_PREFS, Context.MODE_PRIVATE)

    /**
     * Initializers run in declaration order, so mPrefs is ready here but appType is not yet
     * assigned; init() must not read appType.
     */
    init {
        init()
    }

    /**
     * Only the China flag is persisted by the setter; the in-memory value starts as global(0) on
     * every new instance.
     */
    internal var appType: AppType = AppType.global(0)
        set(newAppType) {
            field = newAppType
            // save to preference
            mPrefs.edit().putBoolean(KEY_APP_TYPE_CHINA, newAppType.isChina).apply()
        }

    internal val rxAgreementInfo: Observable<AgreementInfo>
        get() = getRxAgreementInfoSubject()

    companion object {
        const val GDPR_PREFS = "GDPR"
        const val KEY_LAST_APP_VERSION = "last_app_version" // -1L as default value
        const val KEY_PRIVACY_VERSION = "privacy_version"
        const val KEY_PRIVACY_CN_VERSION = "privacy_version_cn"
        const val KEY_UDC_VERSION = "udc_version"
        const val KEY_UDC_CN_VERSION = "udc_version_cn"
        const val KEY_APP_TYPE_CHINA = "app_type_china"
    }

    /**
     * Call after any write so subscribers get the new state; the stored values are read again for
     * each emit.
     */
    internal fun emitAgreementInfo() {
        getRxAgreementInfoSubject().onNext(getAgreementInfo())
    }

    /**
     * Double-checked creation under a class-wide lock, shared by all instances, so concurrent
     * first calls end up with one subject.
     */
    private fun getRxAgreementInfoSubject(): BehaviorSubject<AgreementInfo> {
        var localReference: BehaviorSubject<AgreementInfo>? = mRxAgreementInfo
        if (localReference == null) {
            synchronized(GdprPrefs::class.java) {
                localReference = mRxAgreementInfo
                if (localReference == null) {
                    localReference = BehaviorSubject.createDefault(getAgreementInfo())
                }
                mRxAgreementInfo = localReference
            }
        }
        return localReference!!
    }

    internal fun updateAppVersion(context: Context): Boolean {
        val appVersion = Util.getAppVersion(context)
        // -1 means the app version could not be read; nothing is stored and false tells the
        // caller.
        if (appVersion == -1L) {
            return false
        }
        mPrefs.edit().putLong(KEY_LAST_APP_VERSION, appVersion).apply()
        return true
    }

    /**
     * Stores the current privacy version for appType, then the UDC choice, and returns this so
     * calls can be chained.
     */
    internal fun setAgreePrivacyStatement(agreeUdc: Boolean): GdprPrefs {
        updateAgreePrivacyVersion()
        setUdcStatus(agreeUdc)
        return this
    }

    internal fun setUdcStatus(enabled: Boolean): GdprPrefs {
        updateAgreeUdcVersion(enabled)
        return this
    }

    internal fun getAgreementInfo(): AgreementInfo {
        return AgreementInfo.create(
            mAppContext,
            mPrefs.getLong(KEY_LAST_APP_VERSION, -1L),
            getAgreePrivacyVersion(),
            getAgreeUdcVersion())
    }

    private fun updateAgreePrivacyVersion() {
        val version = Version.getPrivacyVersion(appType)
        mPrefs.edit().putInt(appType.privacyVersionPrefsKey, version).apply()
    }

    private fun updateAgreeUdcVersion(agreeUdc: Boolean) {
        // The UDC choice is kept as a signed version: with UDC version 3, agreeing stores 3 and
        // declining stores -3, while 0 means no choice is stored.
        val sign = if (agreeUdc) 1 else -1
        val version = Version.getUdcVersion(appType) * sign
        mPrefs.edit().putInt(appType.udcVersionPrefsKey, version).apply()
    }

    private fun getAgreePrivacyVersion(): Int {
        // Returns 0 when the user has never agreed under this app type's key.
        return mPrefs.getInt(appType.privacyVersionPrefsKey, 0)
    }

    private fun getAgreeUdcVersion(): Int {
        return mPrefs.getInt(appType.udcVersionPrefsKey, 0)
    }

    private fun init() {
        val prefEditor = mPrefs.edit()
        // put the versions
        if (mPrefs.getInt(KEY_PRIVACY_VERSION, 0) != Version.getGlobalPrivacyVersion()) {
            prefEditor.putInt(KEY_PRIVACY_VERSION, Version.getGlobalPrivacyVersion())
        }
        if (mPrefs.getInt(KEY_PRIVACY_CN_VERSION, 0) != Version.getChinaPrivacyVersion()) {
            prefEditor.putInt(KEY_PRIVACY_CN_VERSION, Version.getChinaPrivacyVersion())
        }
        if (mPrefs.getInt(KEY_UDC_VERSION, 0) != Version.getGlobalUdcVersion()) {
            prefEditor.putInt(KEY_UDC_VERSION, Version.getGlobalUdcVersion())
        }
        if (mPrefs.getInt(KEY_UDC_CN_VERSION, 0) != Version.getChinaUdcVersion()) {
            prefEditor.putInt(KEY_UDC_CN_VERSION, Version.getChinaUdcVersion())
        }
        // handle migration
        migratePrefs(mPrefs, prefEditor)
        // apply all at once
        prefEditor.apply()

        // This runs after the batch with its own editor; apply has already updated the in-memory
        // values, so the key is read in its current state.
        changeIntToLong(mPrefs, KEY_LAST_APP_VERSION)
    }

    private fun migratePrefs(prefs: SharedPreferences, editor: SharedPreferences.Editor) {
        migrateFromSingleAgreeVersion(prefs, editor)
        migrateFromNoChinaGlobal(prefs, editor)
        migrateFromNoChinaUdc(prefs, editor)
        migrateRemoveAppTypePushServiceUdc(prefs, editor)
    }

    private fun migrateFromSingleAgreeVersion(prefs: SharedPreferences,
                                              editor: SharedPreferences.Editor) {
        // migrate from the old single agree flag to the global and China privacy versions
        val oldAgreeVersionKey = "agree"
        if (prefs.contains(oldAgreeVersionKey)) {
            // The old boolean becomes 1 or 0 and is copied to both the global and China privacy
            // keys.
            val privacyAgree = if ((mPrefs.getBoolean(oldAgreeVersionKey, false))) 1 else 0
            editor.putInt("agree_privacy_version", privacyAgree)
            editor.putInt("agree_privacy_cn_version", privacyAgree)
            editor.remove(oldAgreeVersionKey)
        }
    }

    private fun migrateFromNoChinaGlobal(prefs: SharedPreferences,
                                         editor: SharedPreferences.Editor) {
        val appTypeKey = "app_type"
        if (prefs.contains(appTypeKey)) {
            editor.remove(appTypeKey)
        }
    }

    private fun migrateFromNoChinaUdc(prefs: SharedPreferences,
                                      editor: SharedPreferences.Editor) {
        // migrate from no China udc version to agreed version
        val firebaseStatusKey = "firebase_status"
        val udcVersionKey = "agree_firebase_version"
        // Both old values are read before removal, because the editor's removals only take effect
        // on apply.
        val oldUdcStatus = prefs.getBoolean(firebaseStatusKey, false)
        val oldUdcVersion = prefs.getInt(udcVersionKey, 0)

        if (prefs.contains(udcVersionKey)) {
            editor.remove(udcVersionKey)
            // Example: old version 2 with status false gives -2; the China UDC key is reset to 0,
            // meaning no choice.
            val udcAgree = if (oldUdcStatus) oldUdcVersion else -1 * oldUdcVersion
            editor.putInt("agree_udc_version", udcAgree)
            editor.putInt("agree_udc_cn_version", 0)
        }

        // The old status key is removed even when no old version key exists.
        editor.remove(firebaseStatusKey)
    }

    private fun migrateRemoveAppTypePushServiceUdc(prefs: SharedPreferences,
                                      editor: SharedPreferences.Editor) {

        val appTypePushServiceKey = "app_type_push"
        if (prefs.contains(appTypePushServiceKey)) {
            editor.remove(appTypePushServiceKey)
        }

        val appTypeUdcKey = "app_type_udc"
        if (prefs.contains(appTypeUdcKey)) {
            editor.remove(appTypeUdcKey)
        }
    }

    private fun changeIntToLong(prefs: SharedPreferences, key: String) {
        if (!prefs.contains(key)) {
            return
        }
        try {
            // Reading an int-typed entry with getLong throws ClassCastException; the catch then
            // reads it as int and writes it back as long, so 42 becomes 42L.
            prefs.getLong(key, -1L)
        } catch (ex: ClassCastException) {
            val value = prefs.getInt(key, -1)
            prefs.edit().putLong(key, value.toLong()).apply()
        }
    }
}
