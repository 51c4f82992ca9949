/*
 * Upgrades the "preference_info" shared preferences file one step at a time until its stored
 * version reaches PREFERENCE_VERSION. The static doMigrate reads the stored version and creates an
 * instance only when that version is too low. The instance's doMigrate runs each step from the
 * stored version upward and saves the new version after every step. The step from 0 to 1 passes
 * the stored password string to AudioPreference.setPassword and removes the sid entry.
 */
package com.zalvono.dsaudio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AudioPreferenceMigrateHelper {

    /**
     * Target version; a stored value below it triggers migration, so raising it needs a matching
     * step in doMigrate.
     */
    private final static int PREFERENCE_VERSION = 1;

    private static String PREFERENCE_INFO = "preference_info";
    private static String ENCRYPT_VERSION = "encrypted_version";

    private Context mContext;
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SID = "sid";

    private AudioPreferenceMigrateHelper(Context context) {
        mContext = context;
    }

    public static void doMigrate(Context context) {

        if (needMigrate(context)) {

            AudioPreferenceMigrateHelper migrateHelper = new AudioPreferenceMigrateHelper(context);
            migrateHelper.doMigrate();

        }
    }

    private static boolean needMigrate(Context context) {

        SharedPreferences sharedPreferences = getAudioPreference(context);

        // A missing key reads as 0, so an install that never stored a version counts as needing
        // migration.
        int version = sharedPreferences.getInt(ENCRYPT_VERSION, 0);
        if (version < PREFERENCE_VERSION) {
            return true;
        } else {
            return false;
        }

    }

    private static SharedPreferences getAudioPreference(Context context){

        return context.getSharedPreferences(PREFERENCE_INFO, Context.MODE_PRIVATE);

    }

    /**
     * Break down the migration into several single unit from one version to
     * another version Per single migration role account for upgrading from version
     * (N-1) to version N
     */
    private void doMigrate() {

        SharedPreferences sharedPreferences = getAudioPreference(mContext);

        int version = sharedPreferences.getInt(ENCRYPT_VERSION, 0);

        // The version is saved after each step, so a run that stops early resumes at the next
        // step; for example, a stored 0 runs doMigrate0_1 and then saves 1.
        while (version < PREFERENCE_VERSION) {

            if (version == 0) {
                doMigrate0_1();
            }

            //To next version
            version++;
            updatePreferenceVersion(version);

        }

    }

    private void updatePreferenceVersion(int version) {

        getAudioPreference(mContext)
                .edit()
                .putInt(ENCRYPT_VERSION, version)
                .apply();

    }

    private void doMigrate0_1() {
        SharedPreferences sharedPreferences = getAudioPreference(mContext);

        for (String key : sharedPreferences.getAll().keySet()) {

            switch (key) {
                case KEY_PASSWORD:
                    String encryptedPass = sharedPreferences.getString(key, "");
                    AudioPreference.setPassword(encryptedPass);
                    break;
                case KEY_SID:
                    sharedPreferences.edit().remove(key).apply();
                    break;
                default:
                    break;
            }

        }
    }

}
