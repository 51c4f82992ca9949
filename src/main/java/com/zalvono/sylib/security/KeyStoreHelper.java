package com.zalvono.sylib.security;

import android.content.Context;

import com.zalvono.sylib.security.data.CipherData;
import com.zalvono.sylib.security.data.KsCipherData;
import com.zalvono.sylib.security.migrate.data.KsRef;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts the app's secrets (passwords, sessions, cookies, trusted-device tokens) with the key of
 * one alias, to the text form of CipherData.
 */
public class KeyStoreHelper {
    private static final String DEFAULT_ALIAS = "sylib_default_key";
    private static KeyStoreHelper sInstance;

    private final Context mContext;
    private final KsHelper mKsHelper;

    private KeyStoreHelper(Context context) {
        // The singleton holds the application context, so no activity is kept alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mKsHelper = new KsHelper(mContext, DEFAULT_ALIAS);
    }

    /**
     * The first context wins; contexts passed in later calls are ignored.
     */
    public static synchronized KeyStoreHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new KeyStoreHelper(context);
        }
        return sInstance;
    }

    public CipherData encrypt(String plain) {
        // Null in gives null out. A failed encryption also gives null.
        if (plain == null) return null;
        KsCipherData data = mKsHelper.encrypt(plain.getBytes(StandardCharsets.UTF_8));
        // Rewrapped as CipherData for its text form.
        return data == null ? null : new CipherData(data.getIv(), data.getData());
    }

    public String encryptAndEncode(String plain) {
        CipherData cipherData = encrypt(plain);
        return cipherData == null ? null : cipherData.getEncoded();
    }

    public String decryptAsString(CipherData cipherData) {
        // A null or undecodable cipherData gives null.
        byte[] plain = mKsHelper.decrypt(cipherData);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * needReEncrypt stays null: this store writes one form only, so nothing is to be stored again.
     */
    public String decryptAsString(String encoded, KsRef<Boolean> needReEncrypt) {
        return decryptAsString(CipherData.fromEncoded(encoded));
    }

    /**
     * Decrypts with the key of alias (the default key when null). reEncrypted is given the data
     * encrypted again with the default key when another key was used.
     */
    public String decryptAsString(String encoded, String alias, KsRef<String> reEncrypted) {
        // The default key never sets reEncrypted.
        if (alias == null || alias.equals(DEFAULT_ALIAS)) {
            return decryptAsString(CipherData.fromEncoded(encoded));
        }
        // A KsHelper made per call, so a non-default alias's key is not cached between calls.
        byte[] plain = new KsHelper(mContext, alias).decrypt(CipherData.fromEncoded(encoded));
        if (plain == null) return null;
        String result = new String(plain, StandardCharsets.UTF_8);
        // Set to null if re-encryption fails; the plain text is still returned.
        if (reEncrypted != null) reEncrypted.set(encryptAndEncode(result));
        return result;
    }
}
