/*
 * Shows the pass code settings: an enable switch, a change entry, an expiration list and a
 * biometric switch. While the stored pass code setting is off, the dependent entries are removed
 * from the screen; the biometric switch also needs device support. The enable switch never changes
 * its own value. Its change listener opens the pass code screen with TURN_ON or TURN_OFF and
 * rejects the toggle. When the stored "passcode_enable" key later changes, the shared-preference
 * listener calls updateUI to bring the screen back in sync. That listener is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.zalvono.sylibx.passcode.ui

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.zalvono.sylibx.passcode.R
import com.zalvono.sylibx.passcode.ui.PassCodeActivity.Actions
import com.zalvono.sylibx.passcode.utils.PassCodeSettings
import com.zalvono.sylibx.passcode.utils.PassCodeUtils

class PassCodePreferenceFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These fields hold the preferences found in onCreate. They stay referenced even while removed
     * from the screen, so they can be added back later.
     */
    private var prefPassCodeEnable: SwitchPreference? = null
    private var prefPassCodeChange: Preference? = null
    private var prefPassCodeExpiration: ListPreference? = null
    private var prefBiometricEnable: SwitchPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment isn't attached, the method returns early. The fields then stay null, and
        // the listener is never registered.
        val activity = activity ?: return
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        // PreferenceFragmentCompat builds the hierarchy in super.onCreate through
        // onCreatePreferences, so the lookups here can succeed. Each one may still return null,
        // hence the safe calls.
        prefPassCodeEnable = findPreference<SwitchPreference>("passcode_enable").apply {
            this?.onPreferenceChangeListener = this@PassCodePreferenceFragment
        }
        prefPassCodeChange = findPreference<Preference>("passcode_change").apply {
            this?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The Boolean returned by openPassCodeActivity becomes the click listener's
                // "handled" result.
                PassCodeUtils.openPassCodeActivity(activity, Actions.EDIT_OLD_PASS_CODE)
            }
        }
        prefPassCodeExpiration = findPreference<ListPreference>("passcode_expiration").apply {
            // The summary starts as the label of the stored choice; onPreferenceChange keeps it
            // current.
            this?.summary = this?.entry
            this?.onPreferenceChangeListener = this@PassCodePreferenceFragment
        }
        prefBiometricEnable = findPreference<SwitchPreference>("passcode_fingerprint_enable").apply {
            this?.summary = getString(R.string.passcode_use_biometric_to_unlock, getString(R.string.app_name))
        }
        updateUI()
    }

    /**
     * Called by the host activity after a pass code is set or updated.
     */
    fun promoteBiometricUnlock() {
        val fingerprintPref = preferenceScreen.findPreference<SwitchPreference>("passcode_fingerprint_enable")
        // The prompt is skipped if the biometric switch isn't on the screen (it was removed, so
        // the lookup gives null) or is already on.
        if (fingerprintPref == null || fingerprintPref.isChecked) return
        val appName = getString(R.string.app_name)
        val title = getString(R.string.passcode_allow_biometrics_unlock_title, appName)
        val message = getString(R.string.passcode_allow_biometrics_unlock_message, appName)
        AlertDialog.Builder(fingerprintPref.context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.passcode_enable) {
                _, _ ->
                fingerprintPref.isChecked = true
            }
            .setNegativeButton(R.string.passcode_dont_allow, null)
            .create()
            .show()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_configure_passcode, rootKey)
    }

    override fun onResume() {
        super.onResume()
        // Visibility is re-evaluated on every resume, so a change in the stored setting or in
        // biometric support since the last check is reflected.
        checkFingerprintVisible()
    }

    private fun checkFingerprintVisible() {
        val rootScreen = preferenceScreen
        val shouldShowFingerprintPreference = PassCodeSettings.passCodeEnable && PassCodeUtils.isSupportBiometric()
        setFingerprintPreferences(rootScreen, shouldShowFingerprintPreference)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.apply {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this@PassCodePreferenceFragment)
        }
    }

    private fun updateUI() {
        val rootScreen = preferenceScreen
        val enable = PassCodeSettings.passCodeEnable
        // Setting isChecked in code doesn't call onPreferenceChange, so this sync doesn't reopen
        // the pass code screen.
        prefPassCodeEnable?.isChecked = enable
        setOtherPreferences(rootScreen, enable)
    }

    private fun setOtherPreferences(rootScreen: PreferenceScreen, enabled: Boolean) {
        prefPassCodeChange?.also {
            if (enabled) rootScreen.addPreference(it) else rootScreen.removePreference(it)
        }
        prefPassCodeExpiration?.also {
            if (enabled) rootScreen.addPreference(it) else rootScreen.removePreference(it)
        }
        // The biometric switch is shown only when the pass code is enabled and the device supports
        // biometrics.
        setFingerprintPreferences(rootScreen, enabled && PassCodeUtils.isSupportBiometric())
    }

    private fun setFingerprintPreferences(rootScreen: PreferenceScreen, show: Boolean) {
        prefBiometricEnable?.also {
            if (show) rootScreen.addPreference(it) else rootScreen.removePreference(it)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the enable key triggers a refresh; changes to any other key are ignored.
        when (key) {
            "passcode_enable" -> updateUI()
        }
    }

    private fun onPassCodeEnableClick(): Boolean {
        // The action is the opposite of the stored state: if the pass code is currently enabled,
        // the screen opens with TURN_OFF.
        val actions = when (PassCodeSettings.passCodeEnable) {
            true -> Actions.TURN_OFF
            false -> Actions.TURN_ON
        }
        // This cast throws if the fragment is detached.
        return PassCodeUtils.openPassCodeActivity(activity as Activity, actions)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        var isNewValueSet = false
        // Only the expiration list and the enable switch register this listener, so the else
        // branch handles the enable switch.
        when (preference) {
            is ListPreference -> {
                // The summary becomes the label paired with the new value. For example, if
                // newValue is the second entry value, the index is 1 and the summary becomes
                // entries[1].
                preference.summary = preference.entries[preference.findIndexOfValue(newValue as String)]
                isNewValueSet = true
            }
            else -> {
                // The result of onPassCodeEnableClick is ignored here. The switch is rejected and
                // only flips when the stored setting changes and updateUI runs.
                onPassCodeEnableClick()
            }
        }
        return isNewValueSet // update the changed Preference
    }

    companion object {
        /**
         * The host activity uses this tag to add the fragment and to detect one that is already
         * present.
         */
        const val TAG = "PassCodePreferenceFragment"
    }
}
