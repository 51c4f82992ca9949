/*
 * Crash-reporting implementation in which init, both logging methods, report deletion and
 * setEnabled all return at once without side effects. It can be used wherever an
 * ICrashlyticsInternal is expected.
 */
package com.zalvono.sylibx.udcutil.core.internal.stub

import android.content.Context
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal

internal object CrashlyticsStub : ICrashlyticsInternal {
    override fun init(context: Context) {
    }

    override fun logMessage(msg: String) {
    }

    override fun logException(tr: Throwable, info: Map<String, String>?) {
    }

    override fun deleteUnsentReport() {
    }

    override fun setEnabled(enabled: Boolean) {
    }
}
