/*
 * Sets the coverUtil field on an existing PlayingQueueManager from a Provider, the same step
 * PlayingQueueManager_Factory.get performs right after construction.
 */
package com.zalvono.dsaudio.model.data;

import com.zalvono.dsaudio.util.CoverUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayingQueueManager_MembersInjector
    implements MembersInjector<PlayingQueueManager> {
  private final Provider<CoverUtil> coverUtilProvider;

  public PlayingQueueManager_MembersInjector(Provider<CoverUtil> coverUtilProvider) {
    this.coverUtilProvider = coverUtilProvider;
  }

  public static MembersInjector<PlayingQueueManager> create(
      Provider<CoverUtil> coverUtilProvider) {
    return new PlayingQueueManager_MembersInjector(coverUtilProvider);
  }

  @Override
  public void injectMembers(PlayingQueueManager instance) {
    // One Provider.get() per call, so injecting the same instance twice replaces its coverUtil
    // with whatever the Provider returns the second time.
    injectCoverUtil(instance, coverUtilProvider.get());
  }

  public static void injectCoverUtil(PlayingQueueManager instance, CoverUtil coverUtil) {
    instance.coverUtil = coverUtil;
  }
}
