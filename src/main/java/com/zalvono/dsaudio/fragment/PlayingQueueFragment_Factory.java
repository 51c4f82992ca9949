/*
 * Builds a ready PlayingQueueFragment: each get() constructs a new fragment and fills its four
 * injected fields before returning it. The Android injector from the DaggerFragment superclass is
 * set first, then the context, queue manager and playing status manager declared by
 * PlayingQueueFragment.
 */
package com.zalvono.dsaudio.fragment;

import android.content.Context;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayingQueueFragment_Factory implements Factory<PlayingQueueFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  /**
   * Stores the providers without calling them; each one is resolved once per get() call.
   */
  public PlayingQueueFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Context> contextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.contextProvider = contextProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
  }

  @Override
  public PlayingQueueFragment get() {
    // newInstance only runs the no-argument constructor, so the fragment has no dependencies until
    // the lines below run.
    PlayingQueueFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The context comes from its own provider rather than from a host, so it is set before this
    // factory returns the fragment.
    PlayingQueueFragment_MembersInjector.injectInjectContext(instance, contextProvider.get());
    PlayingQueueFragment_MembersInjector.injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    PlayingQueueFragment_MembersInjector.injectPlayingStatusManager(instance, playingStatusManagerProvider.get());
    return instance;
  }

  public static PlayingQueueFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Context> contextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    return new PlayingQueueFragment_Factory(androidInjectorProvider, contextProvider, playingQueueManagerProvider, playingStatusManagerProvider);
  }

  /**
   * Bare construction without injection; a fragment made this way keeps its injected fields null
   * until a members injector fills them.
   */
  public static PlayingQueueFragment newInstance() {
    return new PlayingQueueFragment();
  }
}
