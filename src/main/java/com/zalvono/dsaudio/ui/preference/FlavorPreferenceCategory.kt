/*
 * PreferenceCategory counterpart of FlavorPreference, with visibility fixed at construction from
 * the first attribute of the SynoFlavorPreference styleable.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import com.zalvono.dsaudio.R

@Suppress("unused")
open class FlavorPreferenceCategory(context: Context, attrs: AttributeSet?) : PreferenceCategory(context, attrs) {
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SynoFlavorPreference, 0, 0)
        val flavor = array.getString(0)
        // Visible when that attribute is "ww" or absent; any other value hides the category.
        isVisible = "ww" == flavor || flavor == null
        array.recycle()
    }
}
