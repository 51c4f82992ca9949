/*
 * Wraps a crash-reporting delegate so that messages and exceptions reach it only while
 * UdcUtil.isEnabled is true. deleteUnsentReport, init and setEnabled are passed to the delegate
 * whatever that flag's value, so unsent reports can be deleted even while logging is disabled.
 */
package com.zalvono.sylibx.udcutil.core.internal.wrapper

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

internal class CrashlyticsWrapper(
    @VisibleForTesting
    internal val delegate: ICrashlyticsInternal
) : ICrashlyticsInternal {
    override fun logMessage(msg: String) {
        // When disabled, the message is dropped, and an info log is written only in debug mode.
        when {
            UdcUtil.isEnabled -> {
                delegate.logMessage(msg)
            }

            UdcUtil.debugMode -> {
                UdcLog.i("CrashlyticsWrapper", "logMessage skipped due to not enabled")
            }
        }
    }

    override fun logException(tr: Throwable, info: Map<String, String>?) {
        // Uses the same gate as logMessage. The throwable and info map are passed on as given,
        // including a null map.
        when {
            UdcUtil.isEnabled -> {
                delegate.logException(tr, info)
            }

            UdcUtil.debugMode -> {
                UdcLog.i("CrashlyticsWrapper", "logException skipped due to not enabled")
            }
        }
    }

    override fun deleteUnsentReport() {
        delegate.deleteUnsentReport()
    }

    override fun init(context: Context) {
        delegate.init(context)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }
}
