/*
 * Builds the developer-mode screen and points its app log row at the log library's settings
 * screen. It passes along one section that describes the current server connection.
 */
package com.zalvono.dsaudio.ui.settings;

import android.os.Bundle;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.sylibx.applog.ui.SyLogUi;
import com.zalvono.sylibx.applog.ui.data.InfoSection;

/**
 * Developer mode: the app log, and the server's own players as outputs.
 */
public class PrefDeveloperModeFragment extends BasePreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_developer_mode, rootKey);
        // The scheme follows the stored HTTPS choice, and the address is the host and port in use,
        // joined as "host:port".
        InfoSection connection = SyLogUi.createDsConnectionSection(requireContext(),
                AudioPreference.getHttpsPref() ? "https" : "http", Common.getIp() + ":" + Common.getPort());
        findPreference("app_log").setIntent(SyLogUi.getLaunchSettingIntent(requireContext(), new InfoSection[] {connection}, null));
    }

    @Override
    public int getTitleResId() {
        return R.string.settings_developer_mode;
    }
}
