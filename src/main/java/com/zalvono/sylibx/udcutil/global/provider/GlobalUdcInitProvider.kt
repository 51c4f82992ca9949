/*
 * Plugs the Firebase-backed GlobalCrashlytics and GlobalAnalytics singletons into the
 * AbsUdcInitProvider hooks, with getType reporting FirebaseUdcProvider.
 */
package com.zalvono.sylibx.udcutil.global.provider

import android.content.Context
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.provider.AbsUdcInitProvider
import com.zalvono.sylibx.udcutil.global.impl.GlobalAnalytics
import com.zalvono.sylibx.udcutil.global.impl.GlobalCrashlytics
import com.zalvono.sylibx.udcutil.global.type.FirebaseUdcProvider

class GlobalUdcInitProvider : AbsUdcInitProvider() {
    override fun getType(): UdcProviderType = FirebaseUdcProvider

    /**
     * Calls init on Crashlytics, then on Analytics; both bodies are empty, so neither call does
     * work and their order has no effect.
     */
    override fun onInit(context: Context) {
        GlobalCrashlytics.init(context)
        GlobalAnalytics.init(context)
    }

    /**
     * Both getters return the singleton objects themselves, never new instances.
     */
    override fun getCrashlytics(): ICrashlyticsInternal = GlobalCrashlytics

    override fun getAnalytics(): IAnalyticsInternal = GlobalAnalytics
}
