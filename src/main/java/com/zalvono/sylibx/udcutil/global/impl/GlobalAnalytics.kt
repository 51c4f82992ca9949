/*
 * Routes analytics calls to the Firebase Analytics instance for the context held by UdcUtil. Each
 * call fetches the instance again through getFirebaseAnalytics. If that lookup fails, it is logged
 * on every call and the operation does nothing.
 */
package com.zalvono.sylibx.udcutil.global.impl

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

object GlobalAnalytics : IAnalyticsInternal {
    private const val TAG = "GlobalAnalytics"

    /**
     * Any Throwable from getInstance becomes null, so callers use ?. and skip their work instead
     * of crashing.
     */
    internal fun getFirebaseAnalytics(): FirebaseAnalytics? {
        return try {
            FirebaseAnalytics.getInstance(UdcUtil.context)
        } catch (e: Throwable) {
            UdcLog.w(TAG, "Exception when get FirebaseAnalytics instance", e)
            return null
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Collection is switched and the state is logged only when an instance exists; otherwise
        // nothing happens and nothing is logged here.
        getFirebaseAnalytics()?.let {
            it.setAnalyticsCollectionEnabled(enabled)
            val prefix = if (enabled) {
                "enabled"
            } else {
                "disabled"
            }
            UdcLog.i(TAG, "Analytics $prefix")
        }
    }

    override fun logEvent(event: String, bundle: Bundle?) {
        getFirebaseAnalytics()?.logEvent(event, bundle)
    }

    /**
     * Does nothing; the instance is looked up lazily on each call instead.
     */
    override fun init(context: Context) {
        // nop
    }
}
