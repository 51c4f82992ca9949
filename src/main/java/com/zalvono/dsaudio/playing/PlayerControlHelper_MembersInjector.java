/*
 * Fills the injected fields of a PlayerControlHelper by writing straight into them, which needs
 * those fields to be reachable from this package. injectMembers resolves four of its providers
 * immediately and stores their results. The volume dialog provider is stored as the provider
 * itself, so no VolumeDialog is created during injection. The static setters can also be called
 * one at a time to set a single field.
 */
package com.zalvono.dsaudio.playing;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.zalvono.dsaudio.VolumeDialog;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerControlHelper_MembersInjector implements MembersInjector<PlayerControlHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  private final Provider<VolumeDialog> volumeDialogProvider;

  private final Provider<FragmentManager> supportFragmentManagerProvider;

  public PlayerControlHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<VolumeDialog> volumeDialogProvider,
      Provider<FragmentManager> supportFragmentManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
    this.volumeDialogProvider = volumeDialogProvider;
    this.supportFragmentManagerProvider = supportFragmentManagerProvider;
  }

  public static MembersInjector<PlayerControlHelper> create(Provider<Context> mContextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<VolumeDialog> volumeDialogProvider,
      Provider<FragmentManager> supportFragmentManagerProvider) {
    return new PlayerControlHelper_MembersInjector(mContextProvider, playingQueueManagerProvider, playingStatusManagerProvider, volumeDialogProvider, supportFragmentManagerProvider);
  }

  /**
   * The five writes do not depend on each other, so their order does not matter. Each call
   * resolves four providers afresh and overwrites any earlier field values.
   */
  @Override
  public void injectMembers(PlayerControlHelper instance) {
    injectMContext(instance, mContextProvider.get());
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectPlayingStatusManager(instance, playingStatusManagerProvider.get());
    // Passes the provider rather than provider.get(). This defers building a dialog to the
    // helper's own get calls, and how those calls behave depends on how the provider is bound.
    injectVolumeDialogProvider(instance, volumeDialogProvider);
    injectSupportFragmentManager(instance, supportFragmentManagerProvider.get());
  }

  public static void injectMContext(PlayerControlHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectPlayingQueueManager(PlayerControlHelper instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  public static void injectPlayingStatusManager(PlayerControlHelper instance,
      PlayingStatusManager playingStatusManager) {
    instance.playingStatusManager = playingStatusManager;
  }

  /**
   * Unlike the other setters, this one takes a Provider instead of a resolved value, and stores it
   * as given.
   */
  public static void injectVolumeDialogProvider(PlayerControlHelper instance,
      Provider<VolumeDialog> volumeDialogProvider) {
    instance.volumeDialogProvider = volumeDialogProvider;
  }

  public static void injectSupportFragmentManager(PlayerControlHelper instance,
      FragmentManager supportFragmentManager) {
    instance.supportFragmentManager = supportFragmentManager;
  }
}
