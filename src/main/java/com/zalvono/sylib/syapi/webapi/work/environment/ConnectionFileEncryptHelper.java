/*
 * Records in the default SharedPreferences which format the saved connection file uses, and
 * migrates older files by moving login info and cookies into one encrypted string. Encryption
 * serializes a SensitiveLoginInfo to JSON with Gson and encrypts it through KeyStoreHelper.
 * Decryption reverses those steps and returns null on any failure. Callers check isNeedMigrate
 * before calling doMigrate. The stored version reads as 0 when unset, and 1 is current.
 */
package com.zalvono.sylib.syapi.webapi.work.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;
import com.zalvono.sylib.syapi.webapi.net.ConnectionData;
import com.zalvono.sylib.syapi.webapi.net.SensitiveLoginInfo;
import com.zalvono.sylib.util.ObjectFileUtilities;

import java.io.File;

public class ConnectionFileEncryptHelper {

    private final String PREF_CONNECTION_FILE_ENCRYPTED_VER_KEY = "connection_file_encrypted_ver";
    /**
     * Current format version; a stored value below this means the file may still hold plaintext
     * sensitive fields.
     */
    private final int PREF_CONNECTION_FILE_ENCRYPTED_VER = 1;

    private Context mContext;

    public ConnectionFileEncryptHelper(Context context) {
        mContext = context;
    }

    public boolean isNeedMigrate(File connectionFile) {
        // With no file there is nothing to migrate, so the stored version is marked current and a
        // file written later is not treated as old.
        if (connectionFile == null || !connectionFile.exists()) {
            updateCurrentVersion(PREF_CONNECTION_FILE_ENCRYPTED_VER);
            return false;
        }

        return getCurrentVersion() < PREF_CONNECTION_FILE_ENCRYPTED_VER;
    }

    public void initVersion(String version_str) {
        // Only a null or empty string marks the current format; any non-empty string leaves the
        // stored version unchanged.
        if (TextUtils.isEmpty(version_str)) {
            updateCurrentVersion(PREF_CONNECTION_FILE_ENCRYPTED_VER);
        }
    }

    private int getCurrentVersion() {
        // A missing key reads as 0; for example, an existing file with no stored version gives 0 <
        // 1, so migration runs.
        return getMigratePrefs().getInt(PREF_CONNECTION_FILE_ENCRYPTED_VER_KEY, 0);
    }

    private void updateCurrentVersion(int version) {
        getMigratePrefs().edit().putInt(PREF_CONNECTION_FILE_ENCRYPTED_VER_KEY, version).apply();
    }

    public ConnectionData doMigrate(File connectionFile, ConnectionData connectionData) {
        // Applies each migration step in order; the step from 0 to 1 is the only one.
        connectionData = doMigrate_0_1(connectionFile, connectionData);
        return connectionData;
    }

    private ConnectionData doMigrate_0_1(File connectionFile, ConnectionData connectionData) {
        SensitiveLoginInfo sensitiveLoginInfo = new SensitiveLoginInfo(
                connectionData.getLoginInfo(),
                connectionData.getCookies()
        );
        String encryptedSensitiveFields = getEncryptedSensitiveFields(sensitiveLoginInfo);
        // When encryption returns null, the plaintext login info and cookies stay in the data, yet
        // the file is still rewritten and the version still set to 1 below.
        if (encryptedSensitiveFields != null) {
            connectionData.setLoginInfo(null);
            connectionData.setCookies(null);
            connectionData.setEncryptedFields(encryptedSensitiveFields);
        }

        ObjectFileUtilities.saveObjectToJsonFile(connectionFile, connectionData, ConnectionData.class);
        getMigratePrefs().edit().putInt(PREF_CONNECTION_FILE_ENCRYPTED_VER_KEY, 1).apply();

        return connectionData;
    }

    private SharedPreferences getMigratePrefs() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private String getEncryptedSensitiveFields_1(SensitiveLoginInfo sensitiveLoginInfo) {
        if (sensitiveLoginInfo == null) {
            return null;
        }

        String jsonSensitiveLoginInfo = new Gson().toJson(sensitiveLoginInfo);
        CipherData cipherData = KeyStoreHelper.get(mContext).encrypt(jsonSensitiveLoginInfo);
        // Returns the encoded cipher text, or null when the keystore encryption produced nothing.
        return cipherData != null ? cipherData.getEncoded() : null;
    }

    private SensitiveLoginInfo getDecryptedSensitiveFields_1(String encodedFields) {
        if (encodedFields == null) {
            return null;
        }

        CipherData cipherData = CipherData.fromEncoded(encodedFields);
        String jsonSensitiveFields = KeyStoreHelper.get(mContext).decryptAsString(cipherData);
        // A null decryption result and malformed JSON both yield null, so callers see a single
        // failure signal.
        if (jsonSensitiveFields == null) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonSensitiveFields, SensitiveLoginInfo.class);
        } catch (JsonSyntaxException | JsonIOException e) {
            return null;
        }
    }

    /**
     * The public entry points delegate to the version 1 format.
     */
    public String getEncryptedSensitiveFields(SensitiveLoginInfo sensitiveLoginInfo) {
        return getEncryptedSensitiveFields_1(sensitiveLoginInfo);
    }

    public SensitiveLoginInfo getDecryptedSensitiveFields(String encodedFields) {
        return getDecryptedSensitiveFields_1(encodedFields);
    }
}
