/*
 * Exposes the SplashActivity held by its subcomponent as an AppCompatActivity binding. get reads
 * splashActivityProvider and delegates to the module's appCompatActivity method. The static create
 * stores the module and provider for repeated calls, while the static appCompatActivity converts a
 * single SplashActivity on demand.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.ui.splash.SplashActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_SplashActivityInstanceModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.SplashActivityInstanceModule module;

  private final Provider<SplashActivity> splashActivityProvider;

  public ActivityBindingModule_SplashActivityInstanceModule_AppCompatActivityFactory(
      ActivityBindingModule.SplashActivityInstanceModule module,
      Provider<SplashActivity> splashActivityProvider) {
    this.module = module;
    this.splashActivityProvider = splashActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // Each call fetches the activity anew, and the factory stores no result of its own.
    return appCompatActivity(module, splashActivityProvider.get());
  }

  public static ActivityBindingModule_SplashActivityInstanceModule_AppCompatActivityFactory create(
      ActivityBindingModule.SplashActivityInstanceModule module,
      Provider<SplashActivity> splashActivityProvider) {
    return new ActivityBindingModule_SplashActivityInstanceModule_AppCompatActivityFactory(module, splashActivityProvider);
  }

  public static AppCompatActivity appCompatActivity(
      ActivityBindingModule.SplashActivityInstanceModule instance, SplashActivity splashActivity) {
    // A null result from the module method throws NullPointerException, which keeps a null
    // AppCompatActivity out of the subcomponent.
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(splashActivity));
  }
}
