/*
 * Renders a checkbox preference whose summary may wrap across lines; the single-line flag is
 * cleared after the superclass bind so it overrides whatever that bind set.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder

class MultiLinePreference(context: Context, attrs: AttributeSet) :
    CheckBoxPreference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val textView = holder.findViewById(android.R.id.summary) as? TextView
        textView?.isSingleLine = false
    }
}
