/*
 * Wraps an analytics delegate so that events reach it only while UdcUtil.isEnabled is true. init
 * and setEnabled are passed to the delegate whatever that flag's value.
 */
package com.zalvono.sylibx.udcutil.core.internal.wrapper

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

internal class AnalyticsWrapper(
    @VisibleForTesting
    internal val delegate: IAnalyticsInternal
) : IAnalyticsInternal {
    override fun logEvent(event: String, bundle: Bundle?) {
        // isEnabled is checked first, so debug mode never blocks an event from being sent. When
        // collection is disabled, the event is dropped, and debug mode only adds an info log.
        when {
            UdcUtil.isEnabled -> {
                delegate.logEvent(event, bundle)
            }

            UdcUtil.debugMode -> {
                UdcLog.i("AnalyticsWrapper", "logEvent skipped due to not enabled")
            }
        }
    }

    override fun init(context: Context) {
        delegate.init(context)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }
}
