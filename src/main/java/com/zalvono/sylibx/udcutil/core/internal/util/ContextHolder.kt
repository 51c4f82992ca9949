package com.zalvono.sylibx.udcutil.core.internal.util

import android.content.Context

/**
 * This class holds a Context and received Context is cached.
 *
 * This class always remember the received Context.
 * If there is no context set anymore
 * after the received Context is finished,
 * it may be referenced that caused memory leak.
 *
 * This class will always have application context if possible.
 */
class ContextHolder(context: Context) {
    /**
     * Stays false until applicationContext returns non-null, so get() keeps retrying the upgrade.
     */
    private var isAppContext = false
    private var mContext: Context = appContext(context)

    fun get(): Context {
        // Do not check return value.
        // mContext will still be received from fun parameter
        if (!isAppContext) {
            // Retries because applicationContext can be null early on; if it is still null, the
            // current context is kept.
            mContext = appContext(mContext)
        }
        return mContext
    }

    /**
     * Get application context if possible or return the same Context
     *
     * @param context Context
     * @return expected is an application context or the same Context from parameter
     */
    private fun appContext(context: Context): Context {
        val value = context.applicationContext
        return value?.let {
            isAppContext = true
            // Side effect: once set, later get() calls skip the lookup.
            it
        } ?: context
    }
}
