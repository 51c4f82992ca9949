/*
 * Forwards debug and info messages, tag and text unchanged, to Android's Log.
 */
package com.zalvono.sylibx.ui.documents.logger

import android.util.Log

/**
 * Log of the document screens.
 */
object DocLogger {

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
