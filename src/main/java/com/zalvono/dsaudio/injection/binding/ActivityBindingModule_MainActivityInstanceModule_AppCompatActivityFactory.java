/*
 * Turns the MainActivity held by the subcomponent into its AppCompatActivity binding. get reads
 * mainActivityProvider and routes the activity through the module's appCompatActivity method. The
 * static create keeps the module and provider for repeated use, and the static appCompatActivity
 * does a single conversion.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_MainActivityInstanceModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.MainActivityInstanceModule module;

  private final Provider<MainActivity> mainActivityProvider;

  public ActivityBindingModule_MainActivityInstanceModule_AppCompatActivityFactory(
      ActivityBindingModule.MainActivityInstanceModule module,
      Provider<MainActivity> mainActivityProvider) {
    this.module = module;
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // A fresh lookup happens on each call; this factory holds no activity of its own.
    return appCompatActivity(module, mainActivityProvider.get());
  }

  public static ActivityBindingModule_MainActivityInstanceModule_AppCompatActivityFactory create(
      ActivityBindingModule.MainActivityInstanceModule module,
      Provider<MainActivity> mainActivityProvider) {
    return new ActivityBindingModule_MainActivityInstanceModule_AppCompatActivityFactory(module, mainActivityProvider);
  }

  public static AppCompatActivity appCompatActivity(
      ActivityBindingModule.MainActivityInstanceModule instance, MainActivity mainActivity) {
    // A null from the module method fails fast with NullPointerException rather than reaching code
    // that injects AppCompatActivity.
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(mainActivity));
  }
}
