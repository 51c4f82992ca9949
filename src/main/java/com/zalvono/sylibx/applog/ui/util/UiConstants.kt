package com.zalvono.sylibx.applog.ui.util

/**
 * Set constants for Alpha.
 */
object UiConstants {
    /**
     * Alpha for disabled views, where 1.0 is fully opaque.
     */
    const val DISABLE_ALPHA = 0.4f
    const val ENABLE_ALPHA = 1.0f
}
