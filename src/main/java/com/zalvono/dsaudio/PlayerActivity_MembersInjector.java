/*
 * Populates the injectable fields of a PlayerActivity from twelve providers handed in once at
 * construction. Nothing is resolved until injectMembers runs. It then writes the superclass fields
 * first, the Android injector and then the BaseActivity fields, and the PlayerActivity fields
 * last. Most providers are resolved to a value with get(). The media browser service class
 * provider and the two fragment providers are instead stored on the activity as providers, so the
 * activity decides when to obtain those objects. The public static inject methods each write a
 * single field and can be called on their own.
 */
package com.zalvono.dsaudio;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.zalvono.dsaudio.activity.BaseActivity_MembersInjector;
import com.zalvono.dsaudio.fragment.LyricFragment;
import com.zalvono.dsaudio.fragment.PlayingQueueFragment;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;

  private final Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<ProgressDialog> progressDialogProvider;

  /**
   * Has the same type as progressDialogProvider, so the two are told apart only by their position
   * in the constructor and create arguments; swapping them would still compile and put each dialog
   * in the other's field.
   */
  private final Provider<ProgressDialog> mediaBrowserProgressProvider;

  /**
   * Supplies a boxed Boolean that injectMembers unboxes into a primitive field, so a null from
   * this provider ends in a NullPointerException.
   */
  private final Provider<Boolean> isMobileProvider;

  private final Provider<SharedPreferences> lyricPreferenceProvider;

  private final Provider<PlayingQueueFragment> queueFragmentProvider;

  private final Provider<LyricFragment> lyricFragmentProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayerControlHelper> mPlayerControlHelperProvider;

  /**
   * Only stores the providers: none is called here and no argument is checked for null, so a null
   * provider fails only when injectMembers reaches it.
   */
  public PlayerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<ProgressDialog> mediaBrowserProgressProvider,
      Provider<Boolean> isMobileProvider,
      Provider<SharedPreferences> lyricPreferenceProvider,
      Provider<PlayingQueueFragment> queueFragmentProvider,
      Provider<LyricFragment> lyricFragmentProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.classProvider = classProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.mediaBrowserProgressProvider = mediaBrowserProgressProvider;
    this.isMobileProvider = isMobileProvider;
    this.lyricPreferenceProvider = lyricPreferenceProvider;
    this.queueFragmentProvider = queueFragmentProvider;
    this.lyricFragmentProvider = lyricFragmentProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.mPlayerControlHelperProvider = mPlayerControlHelperProvider;
  }

  /**
   * Takes the same twelve providers in the same order as the constructor; each call returns a new
   * injector.
   */
  public static MembersInjector<PlayerActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<ProgressDialog> mediaBrowserProgressProvider,
      Provider<Boolean> isMobileProvider,
      Provider<SharedPreferences> lyricPreferenceProvider,
      Provider<PlayingQueueFragment> queueFragmentProvider,
      Provider<LyricFragment> lyricFragmentProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider) {
    return new PlayerActivity_MembersInjector(androidInjectorProvider, classProvider, connectionManagerProvider, playerStatusManagerProvider, progressDialogProvider, mediaBrowserProgressProvider, isMobileProvider, lyricPreferenceProvider, queueFragmentProvider, lyricFragmentProvider, playingQueueManagerProvider, mPlayerControlHelperProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // Superclass fields are written before the PlayerActivity ones, so every inherited dependency
    // is in place before the subclass fields are assigned.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Passed unresolved: BaseActivity receives the provider itself, not a service class.
    BaseActivity_MembersInjector.injectClassProvider(instance, classProvider);
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    BaseActivity_MembersInjector.injectProgressDialog(instance, progressDialogProvider.get());
    BaseActivity_MembersInjector.injectMediaBrowserProgress(instance, mediaBrowserProgressProvider.get());
    injectIsMobile(instance, isMobileProvider.get());
    injectLyricPreference(instance, lyricPreferenceProvider.get());
    // The two fragment providers are handed over as they are, so no fragment is built during
    // injection; each later get() on them happens only when the activity asks.
    injectQueueFragmentProvider(instance, queueFragmentProvider);
    injectLyricFragmentProvider(instance, lyricFragmentProvider);
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectMPlayerControlHelper(instance, mPlayerControlHelperProvider.get());
  }

  @Named("is_mobile")
  public static void injectIsMobile(PlayerActivity instance, boolean isMobile) {
    instance.isMobile = isMobile;
  }

  /**
   * Receives the SharedPreferences bound under the pref_lyric qualifier rather than any other
   * SharedPreferences binding.
   */
  @Named("pref_lyric")
  public static void injectLyricPreference(PlayerActivity instance, SharedPreferences lyricPreference) {
    instance.lyricPreference = lyricPreference;
  }

  public static void injectQueueFragmentProvider(PlayerActivity instance,
      Provider<PlayingQueueFragment> queueFragmentProvider) {
    instance.queueFragmentProvider = queueFragmentProvider;
  }

  public static void injectLyricFragmentProvider(PlayerActivity instance,
      Provider<LyricFragment> lyricFragmentProvider) {
    instance.lyricFragmentProvider = lyricFragmentProvider;
  }

  public static void injectPlayingQueueManager(PlayerActivity instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  public static void injectMPlayerControlHelper(PlayerActivity instance,
      PlayerControlHelper mPlayerControlHelper) {
    instance.mPlayerControlHelper = mPlayerControlHelper;
  }
}
