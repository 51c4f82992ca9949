/*
 * Sets a TextView's line height in dp by adjusting its extra line spacing.
 */
package com.zalvono.sylibx.style.core.util

import android.content.Context
import android.widget.TextView

object ViewUtil {
    fun setLineHeightLegacy(textView: TextView, lineHeight: Int) {
        textView.paint.getFontMetricsInt(null)
            .let {
                // The extra spacing is the target pixels minus the font's line spacing. Example:
                // 24dp at densityDpi 320 is 48px, so 40px metrics add 8px.
                textView.setLineSpacing((dpToPixel(textView.context, lineHeight.toFloat()) - it).toFloat(), 1.0f)
            }
    }

    /**
     * Convert dp to pixels
     * @return pixels
     */
    private fun dpToPixel(context: Context, dp: Float): Int =
        (dp * (context.resources.displayMetrics.densityDpi / 160f))
            .toInt()
}
