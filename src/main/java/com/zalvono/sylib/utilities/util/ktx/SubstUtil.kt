package com.zalvono.sylib.utilities.util.ktx

import android.content.Context
import androidx.annotation.StringRes

/**
 * Fills the numbered placeholders "{0}", "{1}", ... of a string resource with the given values.
 */
object SubstUtil {
    @JvmStatic
    fun curlyBrackets(context: Context, @StringRes resId: Int, vararg args: Any?): String {
        var text = context.getString(resId)
        // Replaced in order, so a value holding "{1}" is filled by a later argument. A null
        // becomes "null".
        args.forEachIndexed { index, arg -> text = text.replace("{$index}", arg.toString()) }
        return text
    }
}
