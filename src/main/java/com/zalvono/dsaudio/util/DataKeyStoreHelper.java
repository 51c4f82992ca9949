package com.zalvono.dsaudio.util;

import android.content.Context;

import com.zalvono.sylib.security.KeyStoreHelper;

import javax.inject.Inject;

/**
 * The app's key store for the login data it keeps, on the library's KeyStoreHelper.
 */
public class DataKeyStoreHelper {
    private final KeyStoreHelper mKeyStoreHelper;

    @Inject
    public DataKeyStoreHelper(Context context) {
        mKeyStoreHelper = KeyStoreHelper.get(context);
    }
}
