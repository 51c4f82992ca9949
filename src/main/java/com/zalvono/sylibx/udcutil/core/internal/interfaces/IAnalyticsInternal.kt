/*
 * Adds setup from a Context and an enable switch to the public analytics contract.
 */
package com.zalvono.sylibx.udcutil.core.internal.interfaces

import android.content.Context
import com.zalvono.sylibx.udcutil.core.interfaces.IAnalytics

interface IAnalyticsInternal : IAnalytics {
    fun init(context: Context)
    fun setEnabled(enabled: Boolean)
}
