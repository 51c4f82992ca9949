/*
 * Builds the settings shown before login and reacts to one of them. Turning the certificate check
 * on or off resets the connection manager's network clients, so the next client that is built
 * reads the new value.
 */
package com.zalvono.dsaudio.ui.settings;

import android.os.Bundle;

import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;

import javax.inject.Inject;

/**
 * The settings before login: certificate check, login history, security, support.
 */
public class LoginSettingsFragment extends BasePreferenceFragment {
    @Inject
    PreferenceManager mPreferenceManager;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_login, rootKey);
        bindCommonPreferences();
        findPreference(PreferenceManager.KEY_VERIFY_CERTIFICATE).setOnPreferenceChangeListener((preference, newValue) -> {
            // The clients read the setting when they are built.
            ConnectionManager.resetNetMgr();
            // Returning true lets the new value be stored.
            return true;
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.login_settings;
    }
}
