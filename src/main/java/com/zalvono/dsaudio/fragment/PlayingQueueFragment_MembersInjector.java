/*
 * Fills a PlayingQueueFragment's injected fields: the Android injector, a Context, the playing
 * queue manager and the playing status manager. The constructor stores four Providers.
 * injectMembers calls get() once on each, in that order, and passes the results to static setters
 * that assign the fields directly. The setters are public static, so other code can set a single
 * field without building this class.
 */
package com.zalvono.dsaudio.fragment;

import android.content.Context;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PlayingQueueFragment_MembersInjector implements MembersInjector<PlayingQueueFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Context> injectContextProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  public PlayingQueueFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Context> injectContextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.injectContextProvider = injectContextProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
  }

  public static MembersInjector<PlayingQueueFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Context> injectContextProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    return new PlayingQueueFragment_MembersInjector(androidInjectorProvider, injectContextProvider, playingQueueManagerProvider, playingStatusManagerProvider);
  }

  /**
   * Runs the DaggerFragment helper first for the Android injector, then this class's three
   * setters. Every call resolves values again from the Providers, so repeated calls may give the
   * same fragment different objects, depending on the bindings.
   */
  @Override
  public void injectMembers(PlayingQueueFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectInjectContext(instance, injectContextProvider.get());
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectPlayingStatusManager(instance, playingStatusManagerProvider.get());
  }

  /**
   * The field is named injectContext, so the setter's name repeats "inject". It stores whichever
   * Context binding the Provider returns.
   */
  public static void injectInjectContext(PlayingQueueFragment instance, Context injectContext) {
    instance.injectContext = injectContext;
  }

  /**
   * Direct assignment; a later call replaces the previous manager with no cleanup.
   */
  public static void injectPlayingQueueManager(PlayingQueueFragment instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  public static void injectPlayingStatusManager(PlayingQueueFragment instance,
      PlayingStatusManager playingStatusManager) {
    instance.playingStatusManager = playingStatusManager;
  }
}
