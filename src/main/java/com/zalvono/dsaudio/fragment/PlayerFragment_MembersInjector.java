/*
 * Assigns a PlayerFragment's injected fields and supplies the static setters that
 * PlayerFragment_Factory reuses. The constructor captures six Providers. injectMembers reads them
 * in declaration order, setting the Android injector through the DaggerDialogFragment helper and
 * the rest through this class's setters. Four setters receive resolved objects. Two receive the
 * Provider itself, so the fragment can later create queue and lyric fragments on demand. Each
 * setter writes one field directly and does nothing else.
 */
package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<PlayingQueueFragment> queueFragmentProvider;

  private final Provider<LyricFragment> lyricFragmentProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayerControlHelper> mPlayerControlHelperProvider;

  public PlayerFragment_MembersInjector(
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
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<PlayerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<PlayingQueueFragment> queueFragmentProvider,
      Provider<LyricFragment> lyricFragmentProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider) {
    return new PlayerFragment_MembersInjector(androidInjectorProvider, playerStatusManagerProvider, queueFragmentProvider, lyricFragmentProvider, playingQueueManagerProvider, mPlayerControlHelperProvider);
  }

  /**
   * Keep this sequence matched with PlayerFragment_Factory.get(). If a field is added to one but
   * not the other, fragments that come through the other path will not receive it here.
   */
  @Override
  public void injectMembers(PlayerFragment instance) {
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    // Hands over the Provider instead of calling get(), so no PlayingQueueFragment is created
    // during injection.
    injectQueueFragmentProvider(instance, queueFragmentProvider);
    injectLyricFragmentProvider(instance, lyricFragmentProvider);
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectMPlayerControlHelper(instance, mPlayerControlHelperProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument is stored as is.
   */
  public static void injectPlayerStatusManager(PlayerFragment instance,
      PlayingStatusManager playerStatusManager) {
    instance.playerStatusManager = playerStatusManager;
  }

  public static void injectQueueFragmentProvider(PlayerFragment instance,
      Provider<PlayingQueueFragment> queueFragmentProvider) {
    instance.queueFragmentProvider = queueFragmentProvider;
  }

  public static void injectLyricFragmentProvider(PlayerFragment instance,
      Provider<LyricFragment> lyricFragmentProvider) {
    instance.lyricFragmentProvider = lyricFragmentProvider;
  }

  public static void injectPlayingQueueManager(PlayerFragment instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  /**
   * The setter name keeps the m prefix of the field mPlayerControlHelper that it writes.
   */
  public static void injectMPlayerControlHelper(PlayerFragment instance,
      PlayerControlHelper mPlayerControlHelper) {
    instance.mPlayerControlHelper = mPlayerControlHelper;
  }
}
