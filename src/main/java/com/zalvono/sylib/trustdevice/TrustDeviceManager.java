/*
 * Keeps trust-device strings per (cid, host) pair, encrypted through KeyStoreHelper, in a
 * dedicated SharedPreferences file. Keys are built by lowercasing both parts and joining them with
 * "|". A static migration converts an older file, whose keys look like "cid&host" and whose values
 * are unencrypted, into this format and then deletes that file. Reads through getDeviceId and
 * listAll write back the replacement ciphertext that decryption places in a KsRef. getInstance
 * creates one shared instance on first use and keeps it from then on.
 */
package com.zalvono.sylib.trustdevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.migrate.data.KsRef;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Manage trust device id in keystore helper
 */

public class TrustDeviceManager {
    private static final String PREFERENCE_TRUST_DEVICE = "synoTrustDevice";
    private static final String OLD_PREFERENCE_TRUST_DEVICE = "trustDevice";

    private static TrustDeviceManager sInstance = null;

    private KeyStoreHelper mKeyStoreHelper = null;
    private Context mContext = null;

    /**
     * The context is only used on the first call. After that the existing instance is returned
     * whatever context is passed. The application context is preferred so the singleton does not
     * keep the caller's context.
     */
    public static TrustDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TrustDeviceManager.class) {
                if (sInstance == null) {
                    context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new TrustDeviceManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Migrate old trust device info from KeyStoreHelper.
     */
    public static void migrateFromHelper(Context context) {
        // A cheap file check runs without the lock. It is repeated inside the lock because another
        // thread may have finished the migration and deleted the old file in the meantime.
        if (!isPrefExists(context, OLD_PREFERENCE_TRUST_DEVICE)) {
            return;
        }

        synchronized (TrustDeviceManager.class) {
            if (!isPrefExists(context, OLD_PREFERENCE_TRUST_DEVICE)) {
                return;
            }

            KeyStoreHelper helper = KeyStoreHelper.get(context);
            SharedPreferences oldPref = context.getSharedPreferences(OLD_PREFERENCE_TRUST_DEVICE, 0);

            Map<String, String> entryMap = new HashMap<>();
            for (Map.Entry<String, ?> entry : oldPref.getAll().entrySet()) {
                String oldKey = entry.getKey();
                String oldValue = String.valueOf(entry.getValue());
                // Keys must split on "&" into exactly two parts. "Abc&Host" becomes "abc|host".
                // "a&b&c" gives three parts and is skipped. "a&" gives one part, because split
                // drops trailing empty strings, and is skipped too.
                if (oldKey.split("&").length != 2) {
                    continue;
                }

                String newValue = helper.encryptAndEncode(oldValue);
                if (newValue == null) {
                    continue;
                }
                String[] parts = oldKey.split("&");
                String newKey = getEntryKey(parts[0], parts[1]);
                entryMap.put(newKey, newValue);
            }

            // Store new trust device into new SharedPreferences
            SharedPreferences newPref = context.getSharedPreferences(PREFERENCE_TRUST_DEVICE, 0);
            SharedPreferences.Editor editor = newPref.edit();
            // Any entries already in the new file are cleared, so the migrated set replaces them
            // rather than merging with them.
            editor.clear();
            for (Map.Entry<String, String> e : entryMap.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.apply();

            // Clean old SharedPreferences if migration finished
            context.deleteSharedPreferences(OLD_PREFERENCE_TRUST_DEVICE);
        }
    }

    private static boolean isPrefExists(Context context, String name) {
        // Existence is decided by looking for the XML file in the shared_prefs folder next to the
        // files directory, not by opening the preferences.
        File sharedPrefsDir = new File(context.getFilesDir().getParent(), "shared_prefs");
        File sharePref = new File(sharedPrefsDir, name + ".xml");
        return sharePref.isFile();
    }

    private static String getEntryKey(String cid, String host) {
        // Locale.ENGLISH keeps lowercasing the same on every device locale. For example, ("ABC",
        // "Host") gives "abc|host".
        return cid.toLowerCase(Locale.ENGLISH) + "|" + host.toLowerCase(Locale.ENGLISH);
    }

    private TrustDeviceManager(Context context) {
        mContext = context;
    }

    /**
     * Add trust device id, require `cid` and `host`
     *
     * @param cid          cid must be case-insensitive
     * @param host
     * @param trustDevInfo
     */
    public void addDeviceId(String cid, String host, String trustDevInfo) {
        if (TextUtils.isEmpty(trustDevInfo)) { // no use to keep empty value
            return;
        }

        String key = getEntryKey(cid, host);
        // If encryption returns null, nothing is written and any existing entry for the key is
        // kept.
        String value = encrypt(trustDevInfo);
        if (value != null) {
            getSharedPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * Remove trust device id, require `cid` and `host`
     *
     * @param cid cid must be case-insensitive
     * @param host
     */
    public void removeDeviceId(String cid, String host) {
        String key = getEntryKey(cid, host);
        getSharedPreferences().edit().remove(key).apply();
    }

    /**
     * Get trust device id, require `cid` and `host`
     *
     * @param cid cid must be case-insensitive
     * @param host
     */
    public String getDeviceId(String cid, String host) {
        String key = getEntryKey(cid, host);
        SharedPreferences targetPref = getSharedPreferences();
        String encrypted = targetPref.getString(key, null);

        KsRef<String> ksRef = KsRef.newString();
        // When decryption fills ksRef with a replacement ciphertext, that value is stored back
        // under the same key.
        String trustDevice = decrypt(encrypted, null, ksRef);
        if (!ksRef.isNull()) {
            targetPref.edit().putString(key, ksRef.get()).apply();
        }

        return trustDevice;
    }

    /**
     * List all trust devices.
     */
    public Map<String, String> listAll() {
        SharedPreferences targetPref = getSharedPreferences();

        Map<String, ?> src = targetPref.getAll();
        Map<String, String> dst = new HashMap<>();
        Map<String, String> updateMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : src.entrySet()) {
            KsRef<String> ksRef = KsRef.newString();
            String trustDevInfo = decrypt(String.valueOf(entry.getValue()), null, ksRef);
            // Entries that fail to decrypt are left out of the result but stay in storage.
            // Replacement ciphertexts are gathered and written in one editor after the loop.
            if (trustDevInfo == null) {
                continue;
            }
            dst.put(entry.getKey(), trustDevInfo);
            if (!ksRef.isNull()) {
                updateMap.put(entry.getKey(), ksRef.get());
            }
        }

        if (updateMap.size() > 0) {
            SharedPreferences.Editor editor = targetPref.edit();
            for (Map.Entry<String, String> e : updateMap.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.apply();
        }

        return dst;
    }

    /**
     * Merge all or clear then merge.
     *
     * @param trustDevInfo
     * @param clearThenMerge
     */
    public void putAll(Map<String, String> trustDevInfo, boolean clearThenMerge) {
        SharedPreferences targetPref = getSharedPreferences();
        if (clearThenMerge) {
            // The clear is applied through its own editor before the merge editor is created.
            // Incoming keys are only lowercased, not rebuilt from cid and host, so they are
            // expected in the stored "cid|host" form, such as the keys listAll returns. Entries
            // with an empty key or value are skipped.
            targetPref.edit().clear().apply();
        }

        SharedPreferences.Editor editor = targetPref.edit();

        for (Map.Entry<String, String> entry : trustDevInfo.entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.ENGLISH); // stored keys are lower case
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }

            String value = encrypt(entry.getValue());
            if (value != null) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    /**
     * Clean all trust devices.
     */
    public void clearAll() {
        getSharedPreferences().edit().clear().apply();
    }

    private String encrypt(String trustDevInfo) {
        return getKeyStoreHelper().encryptAndEncode(trustDevInfo);
    }

    private String decrypt(String encrypted, String alias, KsRef<String> ksRef) {
        return getKeyStoreHelper().decryptAsString(encrypted, alias, ksRef);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(PREFERENCE_TRUST_DEVICE, 0);
    }

    private KeyStoreHelper getKeyStoreHelper() {
        // The helper is fetched on first use and reused after that.
        if (mKeyStoreHelper == null) {
            mKeyStoreHelper = KeyStoreHelper.get(mContext);
        }
        return mKeyStoreHelper;
    }
}
