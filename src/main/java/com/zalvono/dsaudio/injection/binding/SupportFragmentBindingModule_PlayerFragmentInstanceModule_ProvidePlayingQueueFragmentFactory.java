/*
 * Produces a PlayingQueueFragment from a PlayerFragment via
 * PlayerFragmentInstanceModule.providePlayingQueueFragment, as a Dagger Factory. The module and a
 * Provider of PlayerFragment are stored at construction. get resolves the PlayerFragment when
 * called and delegates to the static providePlayingQueueFragment, so direct callers and the
 * factory share its null check.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PlayerFragment;
import com.zalvono.dsaudio.fragment.PlayingQueueFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvidePlayingQueueFragmentFactory implements Factory<PlayingQueueFragment> {
  private final SupportFragmentBindingModule.PlayerFragmentInstanceModule module;

  /**
   * Queried on each get call; no PlayingQueueFragment is cached, so every get call invokes the
   * module method again.
   */
  private final Provider<PlayerFragment> playerFragmentProvider;

  public SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvidePlayingQueueFragmentFactory(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<PlayerFragment> playerFragmentProvider) {
    this.module = module;
    this.playerFragmentProvider = playerFragmentProvider;
  }

  @Override
  public PlayingQueueFragment get() {
    return providePlayingQueueFragment(module, playerFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvidePlayingQueueFragmentFactory create(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<PlayerFragment> playerFragmentProvider) {
    return new SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvidePlayingQueueFragmentFactory(module, playerFragmentProvider);
  }

  public static PlayingQueueFragment providePlayingQueueFragment(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule instance,
      PlayerFragment playerFragment) {
    // A null PlayingQueueFragment from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePlayingQueueFragment(playerFragment));
  }
}
