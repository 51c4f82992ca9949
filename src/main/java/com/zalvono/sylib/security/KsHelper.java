/*
 * encrypt and decrypt each build a fresh AES/GCM cipher and get the key from getKey, which caches
 * it in the instance after the first call. getKey first tries the Android key store, loading or
 * generating the alias. On any exception it uses a 256-bit key kept in private preferences under
 * the same alias. An encrypt result carries the IV the cipher picked, and decrypt needs that IV,
 * with a 128-bit tag length, to check and open the data.
 */
package com.zalvono.sylib.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.zalvono.sylib.security.data.KsCipherData;
import com.zalvono.sylib.security.util.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key named by an alias. The key lives in the Android key store; where the device
 * has none, a key is made once and kept in the app's private preferences. Failures give null.
 */
public class KsHelper {
    private static final String TAG = "KsHelper";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * The preferences file that holds Base64 soft keys, one entry per alias.
     */
    private static final String PREFS_SOFT_KEYS = "sylib_security_keys";
    /**
     * The GCM tag length in bits that decrypt passes to the cipher.
     */
    private static final int TAG_BITS = 128;

    private final Context mContext;
    private final String mAlias;
    /**
     * Set on first use by getKey and guarded by that method's lock.
     */
    private SecretKey mKey;

    public KsHelper(Context context, String alias) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAlias = alias;
    }

    public KsCipherData encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No parameters are given, so the cipher makes a new IV on each call, read back
            // through getIV.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return new KsCipherData(cipher.getIV(), cipher.doFinal(data));
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger.w(TAG, "encrypt: " + e);
            return null;
        }
    }

    public byte[] decrypt(KsCipherData cipherData) {
        // A null holder returns null before any key is loaded.
        if (cipherData == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A wrong key, altered data or a mismatched IV fails the GCM tag check in doFinal, and
            // decrypt returns null.
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, cipherData.getIv()));
            return cipher.doFinal(cipherData.getData());
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger.w(TAG, "decrypt: " + e);
            return null;
        }
    }

    /**
     * synchronized so two threads on one instance cannot create or store two different keys.
     */
    private synchronized SecretKey getKey() throws GeneralSecurityException {
        if (mKey == null) {
            try {
                mKey = getKeyStoreKey();
            } catch (Exception e) {
                mKey = getSoftKey();
            }
        }
        return mKey;
    }

    private SecretKey getKeyStoreKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The Android key store must be loaded with load(null) before it can be queried.
        keyStore.load(null);
        if (keyStore.containsAlias(mAlias)) {
            // An existing entry is used as is, so data from earlier runs stays readable.
            return (SecretKey) keyStore.getKey(mAlias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        // GCM with no padding matches TRANSFORMATION; a key limited to other modes would fail at
        // cipher init.
        generator.init(new KeyGenParameterSpec.Builder(mAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    private SecretKey getSoftKey() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_SOFT_KEYS, Context.MODE_PRIVATE);
        String stored = prefs.getString(mAlias, null);
        byte[] key;
        if (stored == null) {
            // 32 random bytes make an AES-256 key.
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            // commit writes synchronously, so the key is stored before any data encrypted with it
            // is returned.
            prefs.edit().putString(mAlias, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            // NO_WRAP on both sides keeps the stored text on one line and decodes it the same way.
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
