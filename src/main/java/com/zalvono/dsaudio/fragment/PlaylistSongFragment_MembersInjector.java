/*
 * Fills a PlaylistSongFragment's injected fields from five Providers, in the same way
 * PlaylistFragment_MembersInjector does for PlaylistFragment. injectMembers sets the Android
 * injector through the DaggerFragment helper. It sets the task manager, preference manager and
 * Firebase analytics helper through ContentFragment_MembersInjector, and the audio database helper
 * through its own static setter. Each Provider is read once per call.
 */
package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.datasource.network.PreferenceManager;
import com.zalvono.dsaudio.download.TaskManager;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PlaylistSongFragment_MembersInjector implements MembersInjector<PlaylistSongFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TaskManager> taskMgrProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<AudioDatabaseUtils> mAudioDatabaseUtilsProvider;

  public PlaylistSongFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaskManager> taskMgrProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<AudioDatabaseUtils> mAudioDatabaseUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.taskMgrProvider = taskMgrProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.mAudioDatabaseUtilsProvider = mAudioDatabaseUtilsProvider;
  }

  public static MembersInjector<PlaylistSongFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaskManager> taskMgrProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<AudioDatabaseUtils> mAudioDatabaseUtilsProvider) {
    return new PlaylistSongFragment_MembersInjector(androidInjectorProvider, taskMgrProvider, preferenceManagerProvider, firebaseAnalyticsUtilProvider, mAudioDatabaseUtilsProvider);
  }

  /**
   * Calls run in field declaration order. Because each value comes from get() at this moment,
   * injecting the same fragment twice replaces all five fields with whatever the Providers return
   * then.
   */
  @Override
  public void injectMembers(PlaylistSongFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ContentFragment_MembersInjector.injectTaskMgr(instance, taskMgrProvider.get());
    ContentFragment_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    ContentFragment_MembersInjector.injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    injectMAudioDatabaseUtils(instance, mAudioDatabaseUtilsProvider.get());
  }

  /**
   * Declared here rather than shared because the parameter type is PlaylistSongFragment;
   * PlaylistFragment_MembersInjector has its own setter for its field of the same name. It assigns
   * without a null check.
   */
  public static void injectMAudioDatabaseUtils(PlaylistSongFragment instance,
      AudioDatabaseUtils mAudioDatabaseUtils) {
    instance.mAudioDatabaseUtils = mAudioDatabaseUtils;
  }
}
