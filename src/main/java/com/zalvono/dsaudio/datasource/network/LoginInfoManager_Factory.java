/*
 * Builds LoginInfoManager objects from a Context, a SharedPreferences and a DataKeyStoreHelper,
 * each supplied through a provider. The constructor and create only store the providers, so
 * nothing is resolved until get() is called. get() then resolves the three providers in that order
 * and forwards the results to newInstance.
 */
package com.zalvono.dsaudio.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.dsaudio.util.DataKeyStoreHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginInfoManager_Factory implements Factory<LoginInfoManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider;

  public LoginInfoManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataKeyStoreHelperProvider = dataKeyStoreHelperProvider;
  }

  @Override
  public LoginInfoManager get() {
    // Every call constructs a new LoginInfoManager, even when the providers hand back the same
    // underlying objects.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), dataKeyStoreHelperProvider.get());
  }

  public static LoginInfoManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    return new LoginInfoManager_Factory(contextProvider, sharedPreferencesProvider, dataKeyStoreHelperProvider);
  }

  /**
   * Lets callers holding the three dependencies bypass the providers while keeping one
   * construction path.
   */
  public static LoginInfoManager newInstance(Context context, SharedPreferences sharedPreferences,
      DataKeyStoreHelper dataKeyStoreHelper) {
    return new LoginInfoManager(context, sharedPreferences, dataKeyStoreHelper);
  }
}
