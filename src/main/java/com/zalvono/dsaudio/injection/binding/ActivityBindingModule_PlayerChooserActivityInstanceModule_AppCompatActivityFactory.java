/*
 * Yields the AppCompatActivity binding inside the PlayerChooserActivity subcomponent. get obtains
 * the activity from playerChooserActivityProvider and passes it with the module to the static
 * appCompatActivity, which delegates to the module's method of the same name. create packages the
 * module and provider into a reusable factory, while the static method serves one-off calls.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.PlayerChooserActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_PlayerChooserActivityInstanceModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.PlayerChooserActivityInstanceModule module;

  private final Provider<PlayerChooserActivity> playerChooserActivityProvider;

  public ActivityBindingModule_PlayerChooserActivityInstanceModule_AppCompatActivityFactory(
      ActivityBindingModule.PlayerChooserActivityInstanceModule module,
      Provider<PlayerChooserActivity> playerChooserActivityProvider) {
    this.module = module;
    this.playerChooserActivityProvider = playerChooserActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The activity is requested on each call and not cached, so repeated calls reflect the
    // provider's current result.
    return appCompatActivity(module, playerChooserActivityProvider.get());
  }

  public static ActivityBindingModule_PlayerChooserActivityInstanceModule_AppCompatActivityFactory create(
      ActivityBindingModule.PlayerChooserActivityInstanceModule module,
      Provider<PlayerChooserActivity> playerChooserActivityProvider) {
    return new ActivityBindingModule_PlayerChooserActivityInstanceModule_AppCompatActivityFactory(module, playerChooserActivityProvider);
  }

  public static AppCompatActivity appCompatActivity(
      ActivityBindingModule.PlayerChooserActivityInstanceModule instance,
      PlayerChooserActivity playerChooserActivity) {
    // Any null returned by the module method throws NullPointerException here, so a null
    // AppCompatActivity is never handed on.
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(playerChooserActivity));
  }
}
