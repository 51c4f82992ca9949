/*
 * Base class for the app's settings screens. It injects dependencies before the preference
 * fragment is created. Subclasses call bindCommonPreferences after their preferences exist to
 * attach shared intents and the version tap handler. That handler is held in a field so onDestroy
 * can unbind it.
 */
package com.zalvono.dsaudio.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.zalvono.dsaudio.BuildConfig
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.download.TaskActivity
import com.zalvono.sylib.ui3.fragment.IfTitleFragment
import com.zalvono.sylibx.applog.ui.util.EasterEggHandler
import com.zalvono.sylibx.passcode.ui.PassCodePreferenceActivity

import dagger.android.support.AndroidSupportInjection

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), IfTitleFragment {
    private var easterEgg: EasterEggHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before super.onCreate, since that call may build preferences
        // that use injected fields.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The entries several screens share: passcode lock, download tasks, and the version, whose
     * fifth tap shows developer mode.
     */
    protected fun bindCommonPreferences() {
        // The ?. makes each entry optional: a screen whose XML lacks the key is skipped rather
        // than crashing.
        findPreference<Preference>("passcode")?.intent = Intent(requireContext(), PassCodePreferenceActivity::class.java)
        findPreference<Preference>("download_tasks")?.intent = Intent(requireContext(), TaskActivity::class.java)
        val developerMode = findPreference<Preference>("developer_mode")
        findPreference<Preference>("version")?.let { version ->
            version.summary = BuildConfig.VERSION_NAME
            // The callback receives the remaining tap count and acts only when it reaches zero.
            easterEgg = EasterEggHandler(EASTER_EGG_CLICKS, mCallback = { clicksLeft ->
                if (clicksLeft == 0 && developerMode?.isVisible == false) {
                    developerMode.isVisible = true
                    Toast.makeText(context, R.string.settings_developer_mode_on, Toast.LENGTH_SHORT).show()
                }
            }).apply { bind(version) }
        }
    }

    override fun onDestroy() {
        // Unbinding releases the handler from the version preference. The handler is null on
        // screens that had no version entry or never called bindCommonPreferences.
        easterEgg?.unbind()
        super.onDestroy()
    }

    companion object {
        private const val EASTER_EGG_CLICKS = 5
    }
}
