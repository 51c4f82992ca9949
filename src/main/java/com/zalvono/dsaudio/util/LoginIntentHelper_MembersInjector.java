/*
 * Fills the activityManager and context fields of an existing LoginIntentHelper. It does this
 * either from the stored providers through injectMembers, or directly through the static inject
 * methods, which the factory also calls after constructing a helper.
 */
package com.zalvono.dsaudio.util;

import android.app.ActivityManager;
import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginIntentHelper_MembersInjector implements MembersInjector<LoginIntentHelper> {
  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<Context> contextProvider;

  public LoginIntentHelper_MembersInjector(Provider<ActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<LoginIntentHelper> create(
      Provider<ActivityManager> activityManagerProvider, Provider<Context> contextProvider) {
    return new LoginIntentHelper_MembersInjector(activityManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(LoginIntentHelper instance) {
    // Each call asks the providers for fresh values, so repeated injection replaces earlier ones.
    // The activity manager is set before the context.
    injectActivityManager(instance, activityManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectActivityManager(LoginIntentHelper instance,
      ActivityManager activityManager) {
    // Assigns the field directly, so it must be visible within this package.
    instance.activityManager = activityManager;
  }

  public static void injectContext(LoginIntentHelper instance, Context context) {
    instance.context = context;
  }
}
