/*
 * Preference whose visibility is fixed once, at construction, from the first attribute of the
 * SynoFlavorPreference styleable.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.dsaudio.R

@Suppress("unused")
open class FlavorPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SynoFlavorPreference, 0, 0)
        val flavor = array.getString(0)
        // Visible when that attribute is "ww" or absent; any other value hides it.
        isVisible = "ww" == flavor || flavor == null
        array.recycle()
    }
}
