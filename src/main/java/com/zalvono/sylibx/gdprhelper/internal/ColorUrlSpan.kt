/*
 * Draws a link in one fixed color and always underlined, replacing the paint's default link
 * styling.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.text.TextPaint
import android.text.style.URLSpan

internal class ColorUrlSpan(private val color: Int, url: String) : URLSpan(url) {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = color
        textPaint.isUnderlineText = true
    }
}
