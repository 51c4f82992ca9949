/*
 * Supplies LoginIntentHelper objects through Dagger's Factory interface. Each helper is built with
 * a no-argument constructor, and its activityManager and context fields are then filled from the
 * two providers.
 */
package com.zalvono.dsaudio.util;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginIntentHelper_Factory implements Factory<LoginIntentHelper> {
  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<Context> contextProvider;

  public LoginIntentHelper_Factory(Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginIntentHelper get() {
    // The fields are set only after construction, so the constructor cannot rely on them. Each
    // get() builds a new helper and queries both providers again.
    LoginIntentHelper instance = newInstance();
    LoginIntentHelper_MembersInjector.injectActivityManager(instance, activityManagerProvider.get());
    LoginIntentHelper_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static LoginIntentHelper_Factory create(Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    return new LoginIntentHelper_Factory(activityManagerProvider, contextProvider);
  }

  public static LoginIntentHelper newInstance() {
    return new LoginIntentHelper();
  }
}
