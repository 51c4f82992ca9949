/*
 * Converts a PlayerFragment into a Fragment binding through
 * PlayerFragmentInstanceModule.provideFragment, in Dagger Factory form. It keeps the module and a
 * Provider. get obtains the PlayerFragment when called and passes it to the static
 * provideFragment, which fails with NullPointerException on a null result.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.PlayerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.PlayerFragmentInstanceModule module;

  /**
   * This is the same provider type that the PlayingQueueFragment factory takes, and whether both
   * see one instance depends on what is passed in.
   */
  private final Provider<PlayerFragment> playerFragmentProvider;

  public SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<PlayerFragment> playerFragmentProvider) {
    this.module = module;
    this.playerFragmentProvider = playerFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, playerFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<PlayerFragment> playerFragmentProvider) {
    return new SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideFragmentFactory(module, playerFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule instance,
      PlayerFragment playerFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(playerFragment));
  }
}
