/*
 * Keeps the user's data-collection consent in default shared preferences and pushes it to
 * GDPRHelper, Crashlytics and Firebase Analytics. An init overload must run first to set the
 * analytics instance; each ends by writing the stored value back through isEnabled so every
 * consumer matches the preference. After that, isEnabled can be read or set and logEvent forwards
 * events, both failing with IllegalStateException if no init has run.
 */
package com.zalvono.dsaudio.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider
import com.zalvono.sylib.gdpr.GDPRHelper
import kotlin.jvm.JvmStatic

object UDCHelper {

    // ====================================================================================================

    // Init -> set(to save) -> read

    /**
     * Setting to enable or disable data collection
     */
    @JvmStatic
    var isEnabled: Boolean
        get() = enable
        set(boolean) {
            // Checked before any side effect, so a call before init changes nothing.
            check(this::mFirebaseAnalytics.isInitialized) { MESSAGE_NOT_INIT }
            GDPRHelper.setFirebaseStatus(SynoContextProvider.get(), boolean)
            // Runs before the stored value is overwritten below, so it receives the old choice as
            // currentIsEnable; turning on after being off deletes reports cached meanwhile.
            CrashlyticsHelper.enableCrashlyticsDataCollection(boolean, enable)
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(boolean)
            enable = boolean
        }

    // ====================================================================================================

    // Prepare

    @JvmStatic
    fun init(context: Context) {
        val appContext = context.applicationContext
        GDPRHelper.init(
            appContext,
            appType,
            enable
        )
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context)

        // Synchronize values of "GDPRHelper" and "UDCHelper"
        isEnabled = enable
    }

    /**
     * Uses a ready analytics instance instead of fetching one, and skips GDPRHelper.init.
     */
    @JvmStatic
    fun init(firebase: FirebaseAnalytics) {
        mFirebaseAnalytics = firebase

        // Synchronize values of "GDPRHelper" and "UDCHelper"
        isEnabled = enable
    }

    val context: Context
        @JvmStatic
        get() = SynoContextProvider.get()

    val bundle: Bundle
        @JvmStatic
        get() = Bundle()

    // ====================================================================================================

    // Getter, Setter

    private val appType: GDPRHelper.AppType
        get() = GDPRHelper.AppType.FIREBASE_UDC

    internal lateinit var mFirebaseAnalytics: FirebaseAnalytics

    private const val MESSAGE_NOT_INIT = "Not call init() before use mFirebaseAnalytics"

    private const val PREF_KEY__ENABLE_SHARE_ANALYTICS = "enable_share_analytics"

    private fun getPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Backed by the preference on every access with no in-memory copy; reads default to false, and
     * writes use apply, so they reach disk asynchronously.
     */
    private var enable: Boolean
        get() {
            val sp = getPreferences(context)
            return sp.getBoolean(PREF_KEY__ENABLE_SHARE_ANALYTICS, false)
        }
        set(enable) {
            getPreferences(this.context)
                .edit().putBoolean(PREF_KEY__ENABLE_SHARE_ANALYTICS, enable).apply()
        }

    // ====================================================================================================

    // Methods

    @JvmStatic
    fun logEvent(
        key: String,
        params: Bundle
    ) {
        check(this::mFirebaseAnalytics.isInitialized) { MESSAGE_NOT_INIT }
        mFirebaseAnalytics.logEvent(key, params)
    }
}
