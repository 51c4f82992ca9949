/*
 * Turns a Provider of Activity into a Context binding. Each call to get asks activityProvider for
 * an Activity, passes it to ActivityModule.provideContext, and returns that Context only if it is
 * non-null. The same static provideContext method is also callable directly with a module and an
 * activity.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideContextFactory implements Factory<Context> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvideContextFactory(ActivityModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Context get() {
    // Nothing is cached here. Each get re-reads activityProvider, so any scoping comes from that
    // provider.
    return provideContext(module, activityProvider.get());
  }

  public static ActivityModule_ProvideContextFactory create(ActivityModule module,
      Provider<Activity> activityProvider) {
    return new ActivityModule_ProvideContextFactory(module, activityProvider);
  }

  public static Context provideContext(ActivityModule instance, Activity activity) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    // For example, a null activity passes straight through provideContext and fails here.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(activity));
  }
}
