/*
 * Gives callers direct access to the underlying Firebase objects. It reuses the internal getters,
 * so a failed lookup yields null instead of throwing, and @JvmStatic lets Java call these as
 * static methods.
 */
package com.zalvono.sylibx.udcutil.global.util

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvono.sylibx.udcutil.global.impl.GlobalAnalytics
import com.zalvono.sylibx.udcutil.global.impl.GlobalCrashlytics

object UdcGlobal {
    @JvmStatic
    fun getCrashlytics(): FirebaseCrashlytics? {
        return GlobalCrashlytics.getCrashlytics()
    }

    @JvmStatic
    fun getAnalytics(): FirebaseAnalytics? = GlobalAnalytics.getFirebaseAnalytics()
}
