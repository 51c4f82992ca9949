/*
 * Wraps another Printer and forwards each line only while SyLog.enabled is true, dropping it
 * otherwise.
 */
package com.zalvono.sylibx.applog.core.printer

import com.elvishew.xlog.printer.Printer
import com.zalvono.sylibx.applog.core.SyLog

/**
 * The enable aware printer.
 */
class SyEnableAwarePrinter(private val printer: Printer) : Printer {

    override fun println(logLevel: Int, tag: String?, msg: String?) {
        if (!SyLog.enabled) return
        printer.println(logLevel, tag, msg)
    }
}
