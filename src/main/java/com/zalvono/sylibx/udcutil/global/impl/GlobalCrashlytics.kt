/*
 * Routes crash-reporting calls to the FirebaseCrashlytics singleton. Every method fetches the
 * instance again through getCrashlytics, which logs and returns null on failure. Each operation
 * therefore does nothing when Crashlytics is unavailable.
 */
package com.zalvono.sylibx.udcutil.global.impl

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

object GlobalCrashlytics : ICrashlyticsInternal {
    private const val TAG = "GlobalCrashlytics"

    internal fun getCrashlytics(): FirebaseCrashlytics? {
        return try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Throwable) {
            UdcLog.w(TAG, "Exception when get FirebaseCrashlytics instance", e)
            return null
        }
    }

    override fun setEnabled(enabled: Boolean) {
        getCrashlytics()?.let {
            it.setCrashlyticsCollectionEnabled(enabled)
            val prefix = if (enabled) {
                "enabled"
            } else {
                "disabled"
            }
            UdcLog.i(TAG, "Crashlytics $prefix")
        }
    }

    override fun logMessage(msg: String) {
        getCrashlytics()?.log(msg)
    }

    override fun logException(tr: Throwable, info: Map<String, String>?) {
        info?.forEach {
            val key = it.key
            val value = it.value
            // forEach is inline, so this return leaves logException itself: when the instance is
            // null, no exception is recorded. setCustomKey returns Unit, so the elvis fires only
            // on null. With info {a=1, b=2}, both keys are set before recordException runs.
            getCrashlytics()?.setCustomKey(key, value) ?: return
        }
        // When info is null or empty, the loop is skipped and only the exception is recorded.
        getCrashlytics()?.recordException(tr)
    }

    override fun deleteUnsentReport() {
        getCrashlytics()?.let {
            it.deleteUnsentReports()
            UdcLog.i(TAG, "deleteUnsentReports")
        }
    }

    override fun init(context: Context) {
        // no-op
    }
}
