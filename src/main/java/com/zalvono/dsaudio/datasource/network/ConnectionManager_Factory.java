/*
 * Assembles ConnectionManager objects from seven providers: the Android context, a
 * PreferenceManager, a persistent cookie store, Gson, the HTTP client, a LoginInfoManager and an
 * ApiManager. The constructor and create only keep the providers. get() resolves all seven and
 * passes them to newInstance, which alone calls the ConnectionManager constructor. Two of these
 * dependencies, LoginInfoManager and ApiManager, have their own factories alongside this one.
 */
package com.zalvono.dsaudio.datasource.network;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManager_Factory implements Factory<ConnectionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CipherPersistentCookieStore> cookieStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MyHttpClient> httpClientProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private final Provider<ApiManager> apiManagerProvider;

  public ConnectionManager_Factory(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider, Provider<Gson> gsonProvider,
      Provider<MyHttpClient> httpClientProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider, Provider<ApiManager> apiManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public ConnectionManager get() {
    // All seven providers are looked up on every call, in argument order from context to API
    // manager. If any provider throws, no ConnectionManager is built and the exception propagates
    // out of get().
    return newInstance(contextProvider.get(), preferenceManagerProvider.get(), cookieStoreProvider.get(), gsonProvider.get(), httpClientProvider.get(), loginInfoManagerProvider.get(), apiManagerProvider.get());
  }

  public static ConnectionManager_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CipherPersistentCookieStore> cookieStoreProvider, Provider<Gson> gsonProvider,
      Provider<MyHttpClient> httpClientProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider, Provider<ApiManager> apiManagerProvider) {
    return new ConnectionManager_Factory(contextProvider, preferenceManagerProvider, cookieStoreProvider, gsonProvider, httpClientProvider, loginInfoManagerProvider, apiManagerProvider);
  }

  /**
   * Single construction point for ConnectionManager. get() uses it, and callers that already hold
   * all seven dependencies can call it directly.
   */
  public static ConnectionManager newInstance(Context context,
      PreferenceManager preferenceManager, CipherPersistentCookieStore cookieStore, Gson gson,
      MyHttpClient httpClient, LoginInfoManager loginInfoManager, ApiManager apiManager) {
    return new ConnectionManager(context, preferenceManager, cookieStore, gson, httpClient, loginInfoManager, apiManager);
  }
}
