/*
 * Holds one static setter that writes the PlayingQueueManager that LyricFragment.onCreate later
 * reads; the class keeps no state and cannot be instantiated.
 */
package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/** Sets the field LyricFragment declares; its subclasses' injectors call it. */
@DaggerGenerated
public final class LyricFragment_MembersInjector {
  private LyricFragment_MembersInjector() {
  }

  @InjectedFieldSignature("com.zalvono.dsaudio.fragment.LyricFragment.playingQueueManager")
  public static void injectPlayingQueueManager(LyricFragment instance,
      PlayingQueueManager playingQueueManager) {
    // A plain field write, which works because the field is package-private and this class is in
    // the same package.
    instance.playingQueueManager = playingQueueManager;
  }
}
