package com.zalvono.dsaudio.util.extension

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.zalvono.dsaudio.ui.settings.DisplayPreferenceActivity

/**
 * Opens the settings screen of the given type (R.string.type_settings or type_login_settings).
 */
fun Activity.openSettings(@StringRes type: Int) {
    val intent = Intent(this, DisplayPreferenceActivity::class.java)
    // The extra carries the resolved string, not the resource id.
    intent.putExtra("type", getString(type))
    startActivity(intent)
}
