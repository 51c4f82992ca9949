/*
 * Inflates the consent screen from XML and binds no listener, so the preference's own handling is
 * all that runs; getTitleResId gives the screen's title.
 */
package com.zalvono.dsaudio.ui.settings;

import android.os.Bundle;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;

/**
 * The consent to share anonymous usage data (ShareAnalyticsPreference stores it).
 */
public class PrefsShareAnalyticsFragment extends BasePreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_share_analytics, rootKey);
    }

    @Override
    public int getTitleResId() {
        return R.string.analytics_setting;
    }
}
