package com.zalvono.dsaudio.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;

import javax.inject.Inject;

/**
 * The automatic download of played songs: on or off, its cache size, the size in use, clearing it.
 */
public class DownloadSettingAutomaticFragment extends BasePreferenceFragment {
    @Inject
    ProgressDialog progressDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_download_automatic, rootKey);
        DownloadSettingManualFragment.bindCachePreferences(this, TaskManager.TYPE_AUTO, progressDialog);
    }

    @Override
    public int getTitleResId() {
        return R.string.download_automatic;
    }
}
