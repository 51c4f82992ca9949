/*
 * Adapts the playerActivity method of PlayerActivityInstanceModule to Dagger's Factory interface,
 * so a PlayerActivity can be requested as an AppCompatActivity.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.PlayerActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_PlayerActivityInstanceModule_PlayerActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.PlayerActivityInstanceModule module;

  private final Provider<PlayerActivity> playerActivityProvider;

  /**
   * Holds the module instance and the provider; nothing is resolved until get().
   */
  public ActivityBindingModule_PlayerActivityInstanceModule_PlayerActivityFactory(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> playerActivityProvider) {
    this.module = module;
    this.playerActivityProvider = playerActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The PlayerActivity is fetched from its provider on each get() and passed through the static
    // helper.
    return playerActivity(module, playerActivityProvider.get());
  }

  public static ActivityBindingModule_PlayerActivityInstanceModule_PlayerActivityFactory create(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> playerActivityProvider) {
    return new ActivityBindingModule_PlayerActivityInstanceModule_PlayerActivityFactory(module, playerActivityProvider);
  }

  /**
   * Calls the module method and rejects a null result: checkNotNull throws a NullPointerException
   * with the given message instead of returning null.
   */
  public static AppCompatActivity playerActivity(
      ActivityBindingModule.PlayerActivityInstanceModule instance, PlayerActivity playerActivity) {
    return Preconditions.checkNotNull(instance.playerActivity(playerActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
