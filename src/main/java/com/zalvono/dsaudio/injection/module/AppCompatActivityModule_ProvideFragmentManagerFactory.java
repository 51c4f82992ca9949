/*
 * Supplies the FragmentManager binding. It asks its provider for the AppCompatActivity and calls
 * AppCompatActivityModule.provideFragmentManager, which returns that activity's support
 * FragmentManager. Nothing is cached, so each get returns the manager of whichever activity the
 * provider hands out at that moment.
 */
package com.zalvono.dsaudio.injection.module;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppCompatActivityModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final AppCompatActivityModule module;

  private final Provider<AppCompatActivity> appCompatActivityProvider;

  public AppCompatActivityModule_ProvideFragmentManagerFactory(AppCompatActivityModule module,
      Provider<AppCompatActivity> appCompatActivityProvider) {
    this.module = module;
    this.appCompatActivityProvider = appCompatActivityProvider;
  }

  @Override
  public FragmentManager get() {
    // The activity is fetched first and the manager is read from it. The order matters because the
    // manager belongs to that particular activity instance.
    return provideFragmentManager(module, appCompatActivityProvider.get());
  }

  public static AppCompatActivityModule_ProvideFragmentManagerFactory create(
      AppCompatActivityModule module, Provider<AppCompatActivity> appCompatActivityProvider) {
    return new AppCompatActivityModule_ProvideFragmentManagerFactory(module, appCompatActivityProvider);
  }

  public static FragmentManager provideFragmentManager(AppCompatActivityModule instance,
      AppCompatActivity activity) {
    // A null FragmentManager from the module becomes a NullPointerException here. A null activity
    // fails earlier, inside the module method, when getSupportFragmentManager is called on it.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(activity));
  }
}
