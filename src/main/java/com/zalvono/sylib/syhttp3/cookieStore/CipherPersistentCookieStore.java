package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;

import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

/**
 * The persistent cookie store with each stored entry encrypted by the key store. Cookies kept in
 * plain by an earlier version are encrypted into this store once, and the plain file deleted.
 */
public class CipherPersistentCookieStore extends PersistentCookieStore {
    public static final String PREFS_CIPHER_COOKIE = "sylibCipherCookiePrefs";

    private KeyStoreHelper mKeyStoreHelper;

    public CipherPersistentCookieStore(Context context) {
        // migrate runs inside the super call because nothing may come before super(). The plain
        // cookies are moved before the parent constructor runs.
        super(migrate(context), PREFS_CIPHER_COOKIE);
    }

    private static Context migrate(Context context) {
        CookieMigrator.migrateToCipherPrefs(context, PREFS_COOKIE, PREFS_CIPHER_COOKIE, true);
        return context;
    }

    /**
     * Created on first use, from the Context the parent keeps.
     */
    private KeyStoreHelper getKeyStoreHelper() {
        if (mKeyStoreHelper == null) {
            mKeyStoreHelper = KeyStoreHelper.get(mContext);
        }
        return mKeyStoreHelper;
    }

    @Override
    protected String encodeValue(String plain) {
        CipherData cipherData = getKeyStoreHelper().encrypt(plain);
        // A failed encryption gives null, never the plain text.
        return cipherData == null ? null : cipherData.getEncoded();
    }

    @Override
    protected String decodeValue(String stored) {
        return getKeyStoreHelper().decryptAsString(CipherData.fromEncoded(stored));
    }
}
