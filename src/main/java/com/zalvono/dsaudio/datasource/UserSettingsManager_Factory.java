/*
 * Builds UserSettingsManager objects from four injected providers under the Dagger Factory
 * contract. The constructor and create only store the providers, so nothing is resolved until
 * get() runs. get() then pulls one value from each provider and hands them to newInstance, the
 * single place that calls the UserSettingsManager constructor.
 */
package com.zalvono.dsaudio.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.datasource.network.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSettingsManager_Factory implements Factory<UserSettingsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  public UserSettingsManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider, Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public UserSettingsManager get() {
    // Java evaluates arguments left to right, so the context provider is asked first and the
    // preference manager provider last. Each call builds a fresh manager, although the objects the
    // providers return may be shared.
    return newInstance(contextProvider.get(), prefsProvider.get(), connectionManagerProvider.get(), preferenceManagerProvider.get());
  }

  public static UserSettingsManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> prefsProvider, Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new UserSettingsManager_Factory(contextProvider, prefsProvider, connectionManagerProvider, preferenceManagerProvider);
  }

  /**
   * Lets callers that already hold all four dependencies skip the providers. The argument order
   * must match the UserSettingsManager constructor.
   */
  public static UserSettingsManager newInstance(Context context, SharedPreferences prefs,
      ConnectionManager connectionManager, PreferenceManager preferenceManager) {
    return new UserSettingsManager(context, prefs, connectionManager, preferenceManager);
  }
}
