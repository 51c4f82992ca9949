/*
 * Builds a PlayerFragment with its no-argument constructor, then fills its dependencies, so get()
 * returns a ready instance and needs no separate injection step. It holds six Providers and passes
 * each assignment to the static setters of PlayerFragment_MembersInjector, which keeps the field
 * writes in one place. Four dependencies are resolved once per get() call. The queue and lyric
 * fragment Providers are stored on the fragment itself, so it can obtain those fragments later, as
 * often as it asks.
 */
package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerFragment_Factory implements Factory<PlayerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<PlayingQueueFragment> queueFragmentProvider;

  private final Provider<LyricFragment> lyricFragmentProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayerControlHelper> mPlayerControlHelperProvider;

  public PlayerFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<PlayingQueueFragment> queueFragmentProvider,
      Provider<LyricFragment> lyricFragmentProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.queueFragmentProvider = queueFragmentProvider;
    this.lyricFragmentProvider = lyricFragmentProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.mPlayerControlHelperProvider = mPlayerControlHelperProvider;
  }

  /**
   * The Android injector is set first, the same as in injectMembers of
   * PlayerFragment_MembersInjector. Each get() returns a new PlayerFragment, because newInstance
   * always constructs one.
   */
  @Override
  public PlayerFragment get() {
    PlayerFragment instance = newInstance();
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    PlayerFragment_MembersInjector.injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    // Passes the Provider itself rather than a value, so no PlayingQueueFragment is built here;
    // the player fragment decides when to call get().
    PlayerFragment_MembersInjector.injectQueueFragmentProvider(instance, queueFragmentProvider);
    // Same as the queue Provider: no LyricFragment is resolved during construction.
    PlayerFragment_MembersInjector.injectLyricFragmentProvider(instance, lyricFragmentProvider);
    PlayerFragment_MembersInjector.injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    PlayerFragment_MembersInjector.injectMPlayerControlHelper(instance, mPlayerControlHelperProvider.get());
    return instance;
  }

  public static PlayerFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<PlayingQueueFragment> queueFragmentProvider,
      Provider<LyricFragment> lyricFragmentProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider) {
    return new PlayerFragment_Factory(androidInjectorProvider, playerStatusManagerProvider, queueFragmentProvider, lyricFragmentProvider, playingQueueManagerProvider, mPlayerControlHelperProvider);
  }

  /**
   * Constructs a bare PlayerFragment without touching any Provider; the returned instance has none
   * of its injected fields set yet.
   */
  public static PlayerFragment newInstance() {
    return new PlayerFragment();
  }
}
