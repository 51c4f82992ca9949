/*
 * Fills the injected fields of an existing VolumeDialog. injectMembers first sets the Android
 * injector through DaggerDialogFragment_MembersInjector, then assigns the player and playing
 * status manager by direct field writes. Those writes need the fields to be reachable from this
 * package. VolumeDialog_Factory calls the same static setters, so both paths write identical
 * fields.
 */
package com.zalvono.dsaudio;

import com.zalvono.dsaudio.playing.Player;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class VolumeDialog_MembersInjector implements MembersInjector<VolumeDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Player> playerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  public VolumeDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Player> playerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.playerProvider = playerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
  }

  public static MembersInjector<VolumeDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Player> playerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    return new VolumeDialog_MembersInjector(androidInjectorProvider, playerProvider, playingStatusManagerProvider);
  }

  /**
   * Each call resolves all three providers again, so injecting the same dialog twice overwrites
   * its fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(VolumeDialog instance) {
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectPlayingStatusManager(instance, playingStatusManagerProvider.get());
  }

  /**
   * Plain assignment with no null check; a null player is stored as is.
   */
  public static void injectPlayer(VolumeDialog instance, Player player) {
    instance.player = player;
  }

  /**
   * Same pattern as injectPlayer: a direct write that replaces any earlier value.
   */
  public static void injectPlayingStatusManager(VolumeDialog instance,
      PlayingStatusManager playingStatusManager) {
    instance.playingStatusManager = playingStatusManager;
  }
}
