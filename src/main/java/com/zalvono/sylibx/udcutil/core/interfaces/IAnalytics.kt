/*
 * Public contract for recording a named analytics event, with optional Bundle parameters.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

import android.os.Bundle

interface IAnalytics {
    fun logEvent(event: String, bundle: Bundle? = null)
}
