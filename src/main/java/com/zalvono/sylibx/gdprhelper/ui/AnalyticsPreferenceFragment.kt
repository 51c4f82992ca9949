/*
 * Shows the analytics (UDC) setting as a preference screen with a checkbox that turns it on or off
 * and an info entry that opens the privacy link. The screen is inflated in onCreatePreferences,
 * and both entries are wired up in onViewCreated, where they are looked up by key. For each
 * checkbox change, the answer from GDPRHelper.onPrefsChangedCallback is what gets stored in
 * UdcUtil and GDPRHelper, not the tapped value.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.DoNothingPrefsDataStore
import com.zalvono.sylibx.gdprhelper.internal.ViewGenerator
import com.zalvono.sylibx.udcutil.core.UdcUtil

public class AnalyticsPreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This is set before inflating, so the preferences built from the XML use this data store
        // instead of the default SharedPreferences.
        preferenceManager.preferenceDataStore = DoNothingPrefsDataStore()
        setPreferencesFromResource(R.xml.gdpr_prefs_analytics_setting, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If a key is missing from the XML, findPreference returns null and that entry is left
        // without setup.
        findPreference<CheckBoxPreference>(PREF_KEY_ENABLED)?.let(this::setupCheckboxPreference)
        findPreference<Preference>(PREF_KEY_INFO)?.let(this::setupSummaryPreference)
    }

    private fun setupCheckboxPreference(prefs: CheckBoxPreference) {
        context?.let { context ->
            prefs.title = GDPRStrings.getUdcOptionTitle(context)

            val isUdcEnabled: Boolean = GDPRHelper.onGetUdcEnableStatusCallback.invoke(context)
            prefs.isChecked = isUdcEnabled
            // Pushes the app's current status to GDPRHelper when the screen opens, so it agrees
            // with the checkbox.
            GDPRHelper.setUdcStatus(context, isUdcEnabled)

            prefs.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    val appForceEnabled: Boolean = GDPRHelper.onPrefsChangedCallback.invoke(newValue)
                    if (newValue != appForceEnabled) {
                        Log.w("GDPRHelper", "### Warning ### Prefs set enable to $newValue, but app force $appForceEnabled")
                    }

                    // The confirm dialog is shown only when the user unchecks and the app agrees.
                    // For example, false with the answer false shows the dialog, while false with
                    // the answer true only logs the warning and stores true.
                    val isPrefsPageEnabled = (newValue == appForceEnabled)
                    if (isPrefsPageEnabled && !appForceEnabled) {
                        ViewGenerator.showConfirmDisableUdcDialog(context)
                    }

                    UdcUtil.setEnabledByUser(appForceEnabled)
                    GDPRHelper.setUdcStatus(context, appForceEnabled)

                    // Returning true lets the checkbox take newValue; any value that is not a
                    // Boolean is refused.
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupSummaryPreference(prefs: Preference) {
        context?.let { context ->
            prefs.summary = GDPRStrings.getUdcOptionDesc(context)

            prefs.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                val uri = Uri.parse(with(GDPRStrings) { context.getPrivacyLink() })
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e : Throwable) { }
                true
            }
        }
    }

    companion object {
        private const val PREF_KEY_ENABLED: String = "gdpr_prefs_enabled"
        private const val PREF_KEY_INFO: String = "gdpr_prefs_info"
    }
}
