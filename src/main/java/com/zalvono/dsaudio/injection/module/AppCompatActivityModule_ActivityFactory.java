/*
 * Supplies the Activity binding. Each call to get fetches the AppCompatActivity from its provider
 * and passes it through AppCompatActivityModule.activity, which returns the same object typed as
 * Activity.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppCompatActivityModule_ActivityFactory implements Factory<Activity> {
  private final AppCompatActivityModule module;

  private final Provider<AppCompatActivity> appCompatActivityProvider;

  public AppCompatActivityModule_ActivityFactory(AppCompatActivityModule module,
      Provider<AppCompatActivity> appCompatActivityProvider) {
    this.module = module;
    this.appCompatActivityProvider = appCompatActivityProvider;
  }

  @Override
  public Activity get() {
    // The provider is queried on every call. This factory holds no activity instance of its own.
    return activity(module, appCompatActivityProvider.get());
  }

  public static AppCompatActivityModule_ActivityFactory create(AppCompatActivityModule module,
      Provider<AppCompatActivity> appCompatActivityProvider) {
    return new AppCompatActivityModule_ActivityFactory(module, appCompatActivityProvider);
  }

  public static Activity activity(AppCompatActivityModule instance,
      AppCompatActivity appCompatActivity) {
    // If the module method returns null, for example because the provider supplied a null
    // activity, this throws NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.activity(appCompatActivity));
  }
}
