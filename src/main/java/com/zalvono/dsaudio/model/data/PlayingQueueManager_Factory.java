/*
 * Builds PlayingQueueManager objects in two steps: newInstance runs the no-argument constructor,
 * then get fills the coverUtil field through PlayingQueueManager_MembersInjector.
 */
package com.zalvono.dsaudio.model.data;

import com.zalvono.dsaudio.util.CoverUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayingQueueManager_Factory implements Factory<PlayingQueueManager> {
  private final Provider<CoverUtil> coverUtilProvider;

  public PlayingQueueManager_Factory(Provider<CoverUtil> coverUtilProvider) {
    this.coverUtilProvider = coverUtilProvider;
  }

  @Override
  public PlayingQueueManager get() {
    PlayingQueueManager instance = newInstance();
    // Injection comes after construction, so coverUtil is still unset while the constructor runs;
    // each get() asks the Provider anew.
    PlayingQueueManager_MembersInjector.injectCoverUtil(instance, coverUtilProvider.get());
    return instance;
  }

  public static PlayingQueueManager_Factory create(Provider<CoverUtil> coverUtilProvider) {
    return new PlayingQueueManager_Factory(coverUtilProvider);
  }

  public static PlayingQueueManager newInstance() {
    return new PlayingQueueManager();
  }
}
