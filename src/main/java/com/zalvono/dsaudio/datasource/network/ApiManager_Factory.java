/*
 * Supplies ApiManager objects whose only dependency is a SharedPreferences provider. get() reads
 * that provider and passes the result to newInstance, which calls the constructor.
 */
package com.zalvono.dsaudio.datasource.network;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApiManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ApiManager get() {
    // The provider is asked again on every call, so each new ApiManager gets whatever preferences
    // object the provider returns at that moment.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static ApiManager_Factory create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApiManager_Factory(sharedPreferencesProvider);
  }

  public static ApiManager newInstance(SharedPreferences sharedPreferences) {
    return new ApiManager(sharedPreferences);
  }
}
