/*
 * Sends all library logging through a replaceable Delegate, and each call on the object forwards
 * to whichever delegate is current. The debugMode and tag properties are stored on the delegate
 * itself. The default delegate writes to android.util.Log, puts "[anchor]" in front of each
 * message, and drops debug-level output unless debug mode is on.
 */
package com.zalvono.sylibx.udcutil.core.logger

import android.util.Log

object UdcLog {
    private const val TAG = "UdcUtil"

    interface Delegate {
        var isDebugMode: Boolean
        var tag: String
        fun d(anchor: String, msg: String, e: Throwable? = null)
        fun i(anchor: String, msg: String, e: Throwable? = null)
        fun w(anchor: String, msg: String, e: Throwable? = null)
        fun e(anchor: String, msg: String, e: Throwable? = null)
    }

    private class DefaultDelegate : Delegate {
        override var isDebugMode: Boolean = false
        override var tag: String = TAG

        override fun d(anchor: String, msg: String, e: Throwable?) {
            // Only debug-level messages are gated here; i, w and e write whatever isDebugMode is.
            if (!isDebugMode) return
            val composeMsg = composeMsg(anchor, msg)
            // The overload that takes a Throwable is used only when e is non-null; otherwise the
            // message is logged alone.
            e?.let { Log.d(tag, composeMsg, it) } ?: Log.d(tag, composeMsg)
        }

        override fun i(anchor: String, msg: String, e: Throwable?) {
            val composeMsg = composeMsg(anchor, msg)
            e?.let { Log.i(tag, composeMsg, it) } ?: Log.i(tag, composeMsg)
        }

        override fun w(anchor: String, msg: String, e: Throwable?) {
            val composeMsg = composeMsg(anchor, msg)
            e?.let { Log.w(tag, composeMsg, it) } ?: Log.w(tag, composeMsg)
        }

        override fun e(anchor: String, msg: String, e: Throwable?) {
            val composeMsg = composeMsg(anchor, msg)
            e?.let { Log.e(tag, composeMsg, it) } ?: Log.e(tag, composeMsg)
        }

        /**
         * For example, anchor "Net" and msg "timeout" give "[Net] timeout".
         */
        private fun composeMsg(anchor: String, msg: String) = "[$anchor] $msg"
    }

    /**
     * The debugMode and tag settings live on the delegate. After a new delegate is assigned, they
     * report that delegate's values, so set them again after the swap.
     */
    var delegate: Delegate = DefaultDelegate()
    var debugMode: Boolean
        get() = delegate.isDebugMode
        set(value) {
            delegate.isDebugMode = value
        }

    var tag: String
        get() = delegate.tag
        set(value) {
            delegate.tag = value
        }

    @JvmOverloads
    fun d(anchor: String, msg: String, e: Throwable? = null) = delegate.d(anchor, msg, e)
    @JvmOverloads
    fun i(anchor: String, msg: String, e: Throwable? = null) = delegate.i(anchor, msg, e)
    @JvmOverloads
    fun w(anchor: String, msg: String, e: Throwable? = null) = delegate.w(anchor, msg, e)
    @JvmOverloads
    fun e(anchor: String, msg: String, e: Throwable? = null) = delegate.e(anchor, msg, e)
}
