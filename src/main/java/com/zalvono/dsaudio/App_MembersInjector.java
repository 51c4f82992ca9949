/*
 * Fills in an App's injected fields: injectMembers asks each stored provider for a value at call
 * time, passing the DispatchingAndroidInjector to DaggerApplication_MembersInjector and writing
 * the ConnectionManager straight into the App.
 */
package com.zalvono.dsaudio;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new App_MembersInjector(androidInjectorProvider, connectionManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The android injector is set first, then the connection manager; each get() runs per
    // injection, not at construction.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  /**
   * Static, so the field can be set without an instance; a plain assignment, so connectionManager
   * must be reachable from this package.
   */
  public static void injectConnectionManager(App instance, ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
