/*
 * Shows a preference row whose summary works as a centred login or logout action. Clicks go to the
 * Callback according to the checked state, and the empty onClick keeps a click from toggling that
 * state, so only code that sets it can change it. Each bind restyles the summary for the current
 * state.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.TwoStatePreference
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.util.extension.toVisibility

class LoginLogoutPreference(context: Context, attrs: AttributeSet) :
    TwoStatePreference(context, attrs) {

    var callback: Callback? = null

    init {
        summaryOn = context.getString(R.string.login_title)
        summaryOff = context.getString(R.string.logout_title)

        setOnPreferenceClickListener {
            // onClick does nothing, so mChecked here is still the state set before the click.
            if (mChecked) {
                callback?.login()
            } else {
                callback?.logout()
            }
            // Returning true marks the click handled, so no further click handling runs.
            true
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val textView = holder.findViewById(android.R.id.summary) as? TextView
        // When the matching summary is null or empty, the text and colour set by the superclass
        // are left unchanged.
        if (mChecked && !summaryOn.isNullOrEmpty()) {
            textView?.text = summaryOn
            textView?.setTextColor(ContextCompat.getColor(context, R.color.blue))
        } else if (!mChecked && !summaryOff.isNullOrEmpty()) {
            textView?.text = summaryOff
            textView?.setTextColor(ContextCompat.getColor(context, R.color.logout_text_color))
        }
        // Styling is applied only when the summary view has layout params
        textView?.layoutParams?.let { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            textView.layoutParams = params
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            textView.visibility = true.toVisibility()
        }
    }

    override fun onClick() {}

    interface Callback {
        fun login()
        fun logout()
    }
}
