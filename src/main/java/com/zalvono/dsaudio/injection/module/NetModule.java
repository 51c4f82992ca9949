package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvono.dsaudio.datasource.network.MyHttpClient;
import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * What the app's connection to the server is built from: its settings, the encrypted cookie store
 * that keeps the session, and the HTTP client on that store.
 */
@dagger.Module
public class NetModule {
    /**
     * Passed to MyHttpClient in seconds.
     */
    private static final long TIMEOUT_SECONDS = 30L;

    @Provides
    @Singleton
    PreferenceManager providePreferenceManager(SharedPreferences sharedPreferences) {
        // Wraps whichever SharedPreferences the component binds.
        return new PreferenceManager(sharedPreferences);
    }

    @Provides
    @Singleton
    CipherPersistentCookieStore provideCookieStore(@ApplicationContext Context context) {
        // Singleton on the application context, so the session cookies outlive any activity.
        return new CipherPersistentCookieStore(context);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    MyHttpClient provideHttpClient(CipherPersistentCookieStore cookieStore, PreferenceManager preferenceManager) {
        // The certificate setting is read once, when the singleton client is built. Changing it
        // later does not reach this client.
        return new MyHttpClient(cookieStore, preferenceManager.isVerifyCertification(), TIMEOUT_SECONDS);
    }
}
