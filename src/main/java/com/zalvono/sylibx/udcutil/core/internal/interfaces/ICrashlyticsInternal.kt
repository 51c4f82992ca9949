/*
 * Adds setup from a Context and an enable switch to the public crash-reporting contract.
 */
package com.zalvono.sylibx.udcutil.core.internal.interfaces

import android.content.Context
import com.zalvono.sylibx.udcutil.core.interfaces.ICrashlytics

interface ICrashlyticsInternal : ICrashlytics {
    fun init(context: Context)
    fun setEnabled(enabled: Boolean)
}
