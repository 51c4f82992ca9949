/*
 * Preference that launches the SupportUrlUtil support intent when clicked, with a fixed title set
 * after construction that replaces any XML title.
 */
package com.zalvono.dsaudio.ui.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.dsaudio.R
import com.zalvono.sylib.ui3.feedback.SupportUrlUtil

class SupportPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    init {
        intent = SupportUrlUtil.getSupportIntent(this.context)
        setTitle(R.string.str_support)
    }
}
