/*
 * Wraps the shared Crashlytics instance for recording exceptions and log messages, and keeps crash
 * collection in step with the data-collection choice held by UDCHelper. The instance is fetched
 * lazily on first use.
 */
package com.zalvono.dsaudio.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.JvmStatic

object CrashlyticsHelper {
    private val mCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    @JvmStatic
    fun init() {
        // UDCHelper.isEnabled reads a stored preference that defaults to false, so with nothing
        // saved collection starts off and cached reports are dropped.
        val disable = !UDCHelper.isEnabled
        if (disable) {
            // delete all the previously cached records
            mCrashlytics.deleteUnsentReports()
        }
        mCrashlytics.setCrashlyticsCollectionEnabled(!disable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        mCrashlytics.recordException(throwable)
    }

    @JvmStatic
    fun log(msg: String) {
        mCrashlytics.log(msg)
    }

    @JvmStatic
    fun enableCrashlyticsDataCollection(isEnabled: Boolean, currentIsEnable: Boolean) {
        if (isEnabled && !currentIsEnable) {
            // delete all the previously cached records
            mCrashlytics.deleteUnsentReports()
        }
        mCrashlytics.setCrashlyticsCollectionEnabled(isEnabled)
    }
}
