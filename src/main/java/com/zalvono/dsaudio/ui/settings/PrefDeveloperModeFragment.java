package com.zalvono.dsaudio.ui.settings;

public class PrefDeveloperModeFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, String rootKey) {
    }
}
