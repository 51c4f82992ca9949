/*
 * Builds a settings entry titled with the help string whose click target is the intent from
 * DocumentActivity.generateHelpIntent, set up by two boolean XML attributes.
 */
package com.zalvono.sylibx.ui.documents.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.activity.DocumentActivity

/**
 * See [DocumentActivity].
 */
class UiHelpPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {
    init {
        val len = context.obtainStyledAttributes(attrs, R.styleable.UiHelpPreference, 0, 0)
        // Both attributes default to true when absent from the XML; the typed array is recycled
        // only after both reads.
        val algorithmicDarkening = len.getBoolean(R.styleable.UiHelpPreference_algorithmicDarkening, true)
        val applyPrefersColorScheme = len.getBoolean(R.styleable.UiHelpPreference_applyPrefersColorScheme, true)
        len.recycle()
        intent = DocumentActivity.generateHelpIntent(context, algorithmicDarkening, applyPrefersColorScheme)
        setTitle(R.string.str_help)
    }
}
