/*
 * Supplies a SharedPreferences binding through ContextBasedModule.provideLyricPreferences. Each
 * call to get pulls a Context from applicationContextProvider, passes it to the module, and
 * returns the preferences after a non-null check.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideLyricPreferencesFactory implements Factory<SharedPreferences> {
  private final ContextBasedModule module;

  /**
   * Although the name refers to an application context, the type is plain Provider<Context>.
   * Whatever Context the component supplies here is the one the preferences are opened from.
   */
  private final Provider<Context> applicationContextProvider;

  public ContextBasedModule_ProvideLyricPreferencesFactory(ContextBasedModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched on every call, and the preferences object is not stored in this
    // factory.
    return provideLyricPreferences(module, applicationContextProvider.get());
  }

  public static ContextBasedModule_ProvideLyricPreferencesFactory create(ContextBasedModule module,
      Provider<Context> applicationContextProvider) {
    return new ContextBasedModule_ProvideLyricPreferencesFactory(module, applicationContextProvider);
  }

  public static SharedPreferences provideLyricPreferences(ContextBasedModule instance,
      Context applicationContext) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null
    // preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideLyricPreferences(applicationContext));
  }
}
