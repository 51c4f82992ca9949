/*
 * Builds the main settings screen and serves as the login/logout row's callback. The row's check
 * state is set from the login state, and its callback calls login or logout here. Both paths end
 * in startLogin, which restarts the app's task from the launcher screen. Logging out first asks
 * for confirmation, then ends the session and turns off automatic login in the login history.
 */
package com.zalvono.dsaudio.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zalvono.dsaudio.App;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.EqualizerChooserActivity;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.playing.EqualizerSettings;
import com.zalvono.dsaudio.ui.BasePreferenceFragment;
import com.zalvono.dsaudio.ui.preference.LoginLogoutPreference;
import com.zalvono.sylib.history.ShareHistoryManager;

import javax.inject.Inject;

/**
 * The settings of the main screen: the login, downloads, equalizer, security, support.
 */
public class SettingsFragment extends BasePreferenceFragment implements LoginLogoutPreference.Callback {
    @Inject
    FragmentActivity injectActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        bindCommonPreferences();
        LoginLogoutPreference loginLogout = findPreference("login_logout");
        // Checked offers "Log In" (offline mode), unchecked "Log Out".
        loginLogout.setChecked(!Common.isLogin());
        loginLogout.setCallback(this);
        findPreference("equalizer").setIntent(new Intent(requireContext(), EqualizerChooserActivity.class));
        // The switch is stored before this listener runs; the device's equalizer follows it at once.
        findPreference("enable_equalizer").setOnPreferenceClickListener(preference -> {
            EqualizerSettings.getInstance().notifyUpdateEqualizer();
            return false;
        });
    }

    @Override
    public int getTitleResId() {
        return R.string.settings;
    }

    @Override
    public void login() {
        startLogin();
    }

    @Override
    public void logout() {
        new AlertDialog.Builder(injectActivity)
                .setMessage(R.string.logout_confirm)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    // The steps run in order: the session ends, automatic login is turned off,
                    // then the app restarts, so the restarted app starts with both already done.
                    Common.doLogout(((App) injectActivity.getApplication()).getConnectionManager());
                    ShareHistoryManager.getInstance(injectActivity.getApplicationContext(), injectActivity.getPackageName()).diableAutoLogin();
                    startLogin();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void startLogin() {
        // The app starts again from its launcher screen, which leads to the login.
        Intent intent = injectActivity.getPackageManager().getLaunchIntentForPackage(injectActivity.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops every activity of the current task, so Back
        // can't return to the settings; finish closes the host at once.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        injectActivity.finish();
    }
}
