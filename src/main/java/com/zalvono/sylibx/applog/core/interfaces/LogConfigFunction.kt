package com.zalvono.sylibx.applog.core.interfaces

import com.elvishew.xlog.Logger

/**
 * Configures the builder of a logger forked from SyLog (for Java callers).
 */
fun interface LogConfigFunction {
    /**
     * A fun interface, so Java and Kotlin callers can pass a lambda.
     */
    fun onConfigLogger(builder: Logger.Builder)
}
