/*
 * Fills a PhoneLyricFragment's injected fields from three Providers held since construction. Each
 * injectMembers call takes one value from each Provider in a fixed order. First it sets the
 * Android injector through the DaggerFragment helper. Next it sets the playing queue manager
 * through LyricFragment_MembersInjector, so that field is handled by the lyric helper rather than
 * by this class. Last it sets the lyric SharedPreferences through this class's own static setter.
 */
package com.zalvono.dsaudio.fragment;

import android.content.SharedPreferences;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PhoneLyricFragment_MembersInjector implements MembersInjector<PhoneLyricFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<SharedPreferences> lyricPreferenceProvider;

  public PhoneLyricFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<SharedPreferences> lyricPreferenceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.lyricPreferenceProvider = lyricPreferenceProvider;
  }

  public static MembersInjector<PhoneLyricFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<SharedPreferences> lyricPreferenceProvider) {
    return new PhoneLyricFragment_MembersInjector(androidInjectorProvider, playingQueueManagerProvider, lyricPreferenceProvider);
  }

  /**
   * Each call runs get() on every Provider, so whether the fragment gets a shared or a fresh
   * object depends on how each Provider is bound, not on this method.
   */
  @Override
  public void injectMembers(PhoneLyricFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    LyricFragment_MembersInjector.injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectLyricPreference(instance, lyricPreferenceProvider.get());
  }

  @Named("pref_lyric")
  public static void injectLyricPreference(PhoneLyricFragment instance,
      SharedPreferences lyricPreference) {
    instance.lyricPreference = lyricPreference;
  }
}
