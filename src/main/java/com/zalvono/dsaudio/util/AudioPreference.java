/*
 * Reads and writes the app's settings under fixed keys in the default shared preferences, and each
 * getter has its own default. Methods that take a Context use it directly; the others go through
 * getSharedPreferences(). Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a write sees the new value.
 */
package com.zalvono.dsaudio.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;

import java.util.UUID;

/**
 * The app's settings, in the default shared preferences. Calls without a Context reach the
 * preferences through the application context.
 */
public class AudioPreference {
    private static final String KEY_NEED_SHOW_WIZARD = "need_show_wizard";
    private static final String KEY_QUERY_OTHER_HISTORY = "query_other_history";
    private static final String KEY_KEEP_HISTORY = "keep_history";
    private static final String KEY_KEEP_LOGIN = "keep_login";
    private static final String KEY_HTTPS = "https";
    private static final String KEY_USER_INPUT_ADDRESS = "user_input_address";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DSID = "dsid";
    private static final String KEY_REMOTE_CONTROLLER = "enable_remote_controller";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_SEED = "seed";
    /**
     * This is also the key of the equalizer switch on the main settings screen, so that switch and
     * enableEqualizer share one value.
     */
    private static final String KEY_EQUALIZER = "enable_equalizer";
    private static final String KEY_EQUALIZER_TYPE = "equalizer_type";
    private static final String KEY_AUTO_CACHE_SIZE = "auto_cache_size";
    private static final String KEY_MANUAL_CACHE_SIZE = "manual_cache_size";

    /**
     * getEqualizerType returns this until a type is stored.
     */
    public static final String DEFAULT_EQUALIZER_TYPE = "Normal";

    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(SynoContextProvider.get());
    }

    /**
     * Both overloads end in PreferenceManager.getDefaultSharedPreferences. That is the same file
     * PreferenceFragmentCompat writes by default, so values set on the settings screens are read
     * here.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean needShowWizard(Context context) {
        // The default is true, so the wizard shows until setNeedShowWizard(false) is stored.
        return getSharedPreferences(context).getBoolean(KEY_NEED_SHOW_WIZARD, true);
    }

    public static void setNeedShowWizard(Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(KEY_NEED_SHOW_WIZARD, show).apply();
    }

    public static boolean isQueryOtherHistory(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_QUERY_OTHER_HISTORY, false);
    }

    public static void setIsQueryOtherHistory(Context context, boolean queried) {
        getSharedPreferences(context).edit().putBoolean(KEY_QUERY_OTHER_HISTORY, queried).apply();
    }

    /** Whether logins are kept in the history, which also offers "remember me". */
    public static boolean keepHistory() {
        // The default is true until the user turns it off.
        return getSharedPreferences().getBoolean(KEY_KEEP_HISTORY, true);
    }

    public static boolean keepLogin() {
        return getSharedPreferences().getBoolean(KEY_KEEP_LOGIN, false);
    }

    public static void setkeepLogin(boolean keep) {
        getSharedPreferences().edit().putBoolean(KEY_KEEP_LOGIN, keep).apply();
    }

    public static void setHttpsPref(boolean https) {
        getSharedPreferences().edit().putBoolean(KEY_HTTPS, https).apply();
    }

    public static boolean getHttpsPref() {
        // The default is false; the developer screen shows "http" until true is stored.
        return getSharedPreferences().getBoolean(KEY_HTTPS, false);
    }

    public static void setUserInputAddress(String address) {
        getSharedPreferences().edit().putString(KEY_USER_INPUT_ADDRESS, address).apply();
    }

    public static void setAccount(String account) {
        getSharedPreferences().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void setPassword(String password) {
        getSharedPreferences().edit().putString(KEY_PASSWORD, password).apply();
    }

    public static String getDsId() {
        // An empty string means no id is stored.
        return getSharedPreferences().getString(KEY_DSID, "");
    }

    public static void setDsId(String dsId) {
        getSharedPreferences().edit().putString(KEY_DSID, dsId).apply();
    }

    public static boolean enableRemoteController(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_REMOTE_CONTROLLER, false);
    }

    /** A random id made on first use, which identifies this install to a cast receiver. */
    public static synchronized String getClientId() {
        // Synchronized so that two threads can't both find no id and store different ones within
        // this process; after the first call the stored id is returned unchanged.
        SharedPreferences prefs = getSharedPreferences();
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply updates the in-memory value at once, so a call right after this one reads the
            // same id even before it reaches disk.
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public static String getSeed() {
        return getSharedPreferences().getString(KEY_SEED, "");
    }

    public static void setSeed(String seed) {
        getSharedPreferences().edit().putString(KEY_SEED, seed).apply();
    }

    public static boolean enableEqualizer() {
        return getSharedPreferences().getBoolean(KEY_EQUALIZER, false);
    }

    public static String getEqualizerType() {
        return getSharedPreferences().getString(KEY_EQUALIZER_TYPE, DEFAULT_EQUALIZER_TYPE);
    }

    public static void setEqualizerType(String name) {
        getSharedPreferences().edit().putString(KEY_EQUALIZER_TYPE, name).apply();
    }

    public static void setAutoCacheSize(long size) {
        getSharedPreferences().edit().putLong(KEY_AUTO_CACHE_SIZE, size).apply();
    }

    public static void setManualCacheSize(long size) {
        getSharedPreferences().edit().putLong(KEY_MANUAL_CACHE_SIZE, size).apply();
    }
}
