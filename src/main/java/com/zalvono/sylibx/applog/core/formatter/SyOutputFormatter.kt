package com.zalvono.sylibx.applog.core.formatter

import com.elvishew.xlog.formatter.border.BorderFormatter

/**
 * Joins the segments of a log (thread info, stack trace, message) on one line each, with no
 * border drawn around them.
 */
class SyOutputFormatter : BorderFormatter {
    /**
     * Null and empty segments are dropped, so an absent thread info or stack trace leaves no blank
     * line.
     */
    override fun format(segments: Array<String?>?): String =
        segments.orEmpty().filterNot { it.isNullOrEmpty() }.joinToString("\n")
}
