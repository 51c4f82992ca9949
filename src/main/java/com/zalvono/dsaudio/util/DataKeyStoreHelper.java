package com.zalvono.dsaudio.util;

import android.content.Context;

import com.zalvono.dsaudio.injection.qualifier.ApplicationContext;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import javax.inject.Inject;

/**
 * Encrypts the app's stored secrets (such as trusted-device tokens) with the key store, to text
 * that can be kept in the preferences.
 */
public class DataKeyStoreHelper {
    private final KeyStoreHelper mKeyStoreHelper;

    @Inject
    public DataKeyStoreHelper(@ApplicationContext Context context) {
        // The key store helper is taken once, when this object is constructed.
        mKeyStoreHelper = KeyStoreHelper.get(context);
    }

    public String encrypt(String plain) {
        // The result is the encoded text that decrypt takes back.
        return mKeyStoreHelper.encryptAndEncode(plain);
    }

    /**
     * Returns null when the text can't be decrypted (e.g. the key was lost).
     */
    public String decrypt(String encoded) {
        // Expects text made by encrypt. CipherData.fromEncoded reads that encoded form back.
        return mKeyStoreHelper.decryptAsString(CipherData.fromEncoded(encoded));
    }
}
