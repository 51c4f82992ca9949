/*
 * Analytics implementation in which every method returns at once without side effects. It can be
 * used wherever an IAnalyticsInternal is expected.
 */
package com.zalvono.sylibx.udcutil.core.internal.stub

import android.content.Context
import android.os.Bundle
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal

internal object AnalyticsStub : IAnalyticsInternal {
    override fun init(context: Context) {
    }

    override fun logEvent(event: String, bundle: Bundle?) {
    }

    override fun setEnabled(enabled: Boolean) {
    }
}
