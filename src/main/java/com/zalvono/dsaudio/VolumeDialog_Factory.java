/*
 * Builds VolumeDialog instances and fills their injected fields in one step. get constructs a new
 * dialog through newInstance, then sets the Android injector through
 * DaggerDialogFragment_MembersInjector before setting the player and playing status manager
 * through the static setters of VolumeDialog_MembersInjector. As a result, a dialog from this
 * factory ends up with the same fields that injectMembers in that injector would set.
 */
package com.zalvono.dsaudio;

import com.zalvono.dsaudio.playing.Player;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolumeDialog_Factory implements Factory<VolumeDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Player> playerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  public VolumeDialog_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Player> playerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.playerProvider = playerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
  }

  /**
   * Every call constructs a fresh dialog and calls get on each of the three providers. Whether
   * those calls return shared or new objects depends on how the providers are bound.
   */
  @Override
  public VolumeDialog get() {
    VolumeDialog instance = newInstance();
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    VolumeDialog_MembersInjector.injectPlayer(instance, playerProvider.get());
    VolumeDialog_MembersInjector.injectPlayingStatusManager(instance, playingStatusManagerProvider.get());
    return instance;
  }

  /**
   * Only wraps the three providers; nothing is resolved until get runs.
   */
  public static VolumeDialog_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Player> playerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    return new VolumeDialog_Factory(androidInjectorProvider, playerProvider, playingStatusManagerProvider);
  }

  /**
   * Plain constructor call with no injection, so a dialog from here has empty injected fields
   * until someone fills them.
   */
  public static VolumeDialog newInstance() {
    return new VolumeDialog();
  }
}
