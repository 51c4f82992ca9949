/*
 * Supplies the AppCompatActivity binding inside the DisplayPreferenceActivity subcomponent. get
 * takes the activity from activityProvider and hands it to the module's displayPreferenceActivity
 * method, and that method's result becomes the binding. The static create builds a reusable
 * factory, while displayPreferenceActivity calls the module method directly for a single value.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.ui.settings.DisplayPreferenceActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_DisplayPreferenceActivityInstanceModule_DisplayPreferenceActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.DisplayPreferenceActivityInstanceModule module;

  private final Provider<DisplayPreferenceActivity> activityProvider;

  public ActivityBindingModule_DisplayPreferenceActivityInstanceModule_DisplayPreferenceActivityFactory(
      ActivityBindingModule.DisplayPreferenceActivityInstanceModule module,
      Provider<DisplayPreferenceActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The activity is fetched anew on each call and is not stored, so the result follows whatever
    // instance the provider returns.
    return displayPreferenceActivity(module, activityProvider.get());
  }

  public static ActivityBindingModule_DisplayPreferenceActivityInstanceModule_DisplayPreferenceActivityFactory create(
      ActivityBindingModule.DisplayPreferenceActivityInstanceModule module,
      Provider<DisplayPreferenceActivity> activityProvider) {
    return new ActivityBindingModule_DisplayPreferenceActivityInstanceModule_DisplayPreferenceActivityFactory(module, activityProvider);
  }

  public static AppCompatActivity displayPreferenceActivity(
      ActivityBindingModule.DisplayPreferenceActivityInstanceModule instance,
      DisplayPreferenceActivity activity) {
    // A null result from the module method raises NullPointerException here, instead of passing
    // null on to code that depends on AppCompatActivity.
    return Preconditions.checkNotNullFromProvides(instance.displayPreferenceActivity(activity));
  }
}
