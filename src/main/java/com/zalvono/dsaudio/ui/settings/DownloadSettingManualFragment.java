/*
 * Builds the screen for songs downloaded by hand and shares its cache rows with the
 * automatic-download screen through the static bindCachePreferences, which takes the cache type
 * and the injected progress dialog. The used row's summary is read from TaskManager when the
 * screen is built. The clear row asks for confirmation, clears the cache on a worker thread, then
 * returns to the UI thread to close the dialog and reset the summary.
 */
package com.zalvono.dsaudio.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;

import javax.inject.Inject;

/**
 * The songs downloaded by hand: the cache size, the size in use, the download tasks, clearing it.
 */
public class DownloadSettingManualFragment extends BasePreferenceFragment {
    @Inject
    ProgressDialog progressDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_download_manual, rootKey);
        bindCommonPreferences();
        // The type decides which cache is measured and cleared; the automatic screen passes
        // TaskManager.TYPE_AUTO to the same method.
        bindCachePreferences(this, TaskManager.TYPE_MANUAL, progressDialog);
    }

    @Override
    public int getTitleResId() {
        return R.string.download_manual;
    }

    /** Shows the size the cache of the type holds and clears it on request. */
    static void bindCachePreferences(PreferenceFragmentCompat fragment, int downloadType, ProgressDialog dialog) {
        Context context = fragment.requireContext();
        Preference used = fragment.findPreference("cache_used");
        used.setSummary(Formatter.formatShortFileSize(context, TaskManager.getUsed(downloadType)));
        fragment.findPreference("cache_clear").setOnPreferenceClickListener(preference -> {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.download_cache_clear_confirm)
                    .setPositiveButton(R.string.str_ok, (d, which) -> {
                        dialog.show();
                        // Taken here on the UI thread while the fragment is still attached, since
                        // requireActivity throws once it is detached.
                        Activity activity = fragment.requireActivity();
                        new Thread(() -> {
                            // The application context outlives this screen, so clearing can finish
                            // after the user leaves it.
                            TaskManager.clearCache(context.getApplicationContext(), downloadType);
                            activity.runOnUiThread(() -> {
                                // The dialog is dismissed only while its activity lives; the
                                // summary is then set to zero without measuring the cache again.
                                if (!activity.isDestroyed()) {
                                    dialog.dismiss();
                                }
                                used.setSummary(Formatter.formatShortFileSize(context, 0));
                            });
                        }).start();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            // Returning true marks the click as handled.
            return true;
        });
    }
}
