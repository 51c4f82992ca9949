/*
 * Public contract for logging crash messages and exceptions, and for dropping unsent reports.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

interface ICrashlytics {
    fun logMessage(msg: String)
    fun logException(tr: Throwable, info: Map<String, String>? = null)
    fun deleteUnsentReport()
}
