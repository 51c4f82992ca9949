/*
 * Fills a PlaylistFragment's injected fields from five Providers captured at construction. Three
 * fields are set through static setters of ContentFragment_MembersInjector that accept this
 * fragment: the task manager, the preference manager and the Firebase analytics helper. Only the
 * audio database helper is set by a setter of this class. injectMembers resolves each Provider
 * once per call, starting with the Android injector.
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

public final class PlaylistFragment_MembersInjector implements MembersInjector<PlaylistFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<TaskManager> taskMgrProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<AudioDatabaseUtils> mAudioDatabaseUtilsProvider;

  public PlaylistFragment_MembersInjector(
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

  public static MembersInjector<PlaylistFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TaskManager> taskMgrProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<AudioDatabaseUtils> mAudioDatabaseUtilsProvider) {
    return new PlaylistFragment_MembersInjector(androidInjectorProvider, taskMgrProvider, preferenceManagerProvider, firebaseAnalyticsUtilProvider, mAudioDatabaseUtilsProvider);
  }

  /**
   * Routing the three shared fields through ContentFragment_MembersInjector keeps their assignment
   * in one place, which PlaylistSongFragment_MembersInjector also uses. Each value comes from
   * get() at call time, so injecting twice replaces all five fields.
   */
  @Override
  public void injectMembers(PlaylistFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ContentFragment_MembersInjector.injectTaskMgr(instance, taskMgrProvider.get());
    ContentFragment_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    ContentFragment_MembersInjector.injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    injectMAudioDatabaseUtils(instance, mAudioDatabaseUtilsProvider.get());
  }

  /**
   * Assigns mAudioDatabaseUtils directly; it is the only field written by a setter declared in
   * this class.
   */
  public static void injectMAudioDatabaseUtils(PlaylistFragment instance,
      AudioDatabaseUtils mAudioDatabaseUtils) {
    instance.mAudioDatabaseUtils = mAudioDatabaseUtils;
  }
}
