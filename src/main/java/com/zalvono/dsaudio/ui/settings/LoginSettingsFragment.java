package com.zalvono.dsaudio.ui.settings;

public class LoginSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
    }
}
