/*
 * Injects an AndroidAutoService with eleven members; the helper calls show it is an
 * AbstractMediaBrowserService subtype. Five members are inherited and go through the static
 * helpers of AbstractMediaBrowserService_MembersInjector. The other six are its own: database
 * utilities, login info manager, login view model, package validator, analytics helper and a
 * source of NowPlayingManager. Two of the eleven pass as Providers rather than values, the Wi-Fi
 * lock and the now-playing manager, so neither is resolved during injection.
 * PlaybackService_MembersInjector reuses the six helpers here for the members it inherits.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.zalvono.dsaudio.AndroidAuto.PackageValidator;
import com.zalvono.dsaudio.datasource.network.LoginInfoManager;
import com.zalvono.dsaudio.mediasession.notifications.MediaNotificationManager;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.NowPlayingManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.dsaudio.ui.login.LoginViewModel;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidAutoService_MembersInjector implements MembersInjector<AndroidAutoService> {
  private final Provider<MediaNotificationManager> mMediaNotificationManagerProvider;

  private final Provider<WifiManager.WifiLock> wifiLockProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  private final Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  /**
   * Supplies the LoginViewModel, resolved once per injectMembers call and stored as mViewModel.
   */
  private final Provider<LoginViewModel> mViewModelProvider;

  private final Provider<PackageValidator> packageValidatorProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Passed on as a Provider; injectMembers never calls its get().
   */
  private final Provider<NowPlayingManager> nowPlayingManagerProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public AndroidAutoService_MembersInjector(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<LoginViewModel> mViewModelProvider,
      Provider<PackageValidator> packageValidatorProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<NowPlayingManager> nowPlayingManagerProvider) {
    this.mMediaNotificationManagerProvider = mMediaNotificationManagerProvider;
    this.wifiLockProvider = wifiLockProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
    this.audioDatabaseUtilsProvider = audioDatabaseUtilsProvider;
    this.loginInfoManagerProvider = loginInfoManagerProvider;
    this.mViewModelProvider = mViewModelProvider;
    this.packageValidatorProvider = packageValidatorProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.nowPlayingManagerProvider = nowPlayingManagerProvider;
  }

  public static MembersInjector<AndroidAutoService> create(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<LoginViewModel> mViewModelProvider,
      Provider<PackageValidator> packageValidatorProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<NowPlayingManager> nowPlayingManagerProvider) {
    return new AndroidAutoService_MembersInjector(mMediaNotificationManagerProvider, wifiLockProvider, audioManagerProvider, playingQueueManagerProvider, playingStatusManagerProvider, audioDatabaseUtilsProvider, loginInfoManagerProvider, mViewModelProvider, packageValidatorProvider, firebaseAnalyticsUtilProvider, nowPlayingManagerProvider);
  }

  /**
   * Inherited members go first, in the parent injector's order, then this class's five fields,
   * then its one setter. So the inherited setters setPlayingQueueManager and
   * setPlayingStatusManager run before audioDatabaseUtils, loginInfoManager, mViewModel,
   * packageValidator and firebaseAnalyticsUtil are set. setNowPlayingManagerProvider runs last of
   * all.
   */
  @Override
  public void injectMembers(AndroidAutoService instance) {
    AbstractMediaBrowserService_MembersInjector.injectMMediaNotificationManager(instance, mMediaNotificationManagerProvider.get());
    // The lock provider itself is passed, as in the parent injector, not a lock from get().
    AbstractMediaBrowserService_MembersInjector.injectWifiLockProvider(instance, wifiLockProvider);
    AbstractMediaBrowserService_MembersInjector.injectAudioManager(instance, audioManagerProvider.get());
    AbstractMediaBrowserService_MembersInjector.injectSetPlayingQueueManager(instance, playingQueueManagerProvider.get());
    AbstractMediaBrowserService_MembersInjector.injectSetPlayingStatusManager(instance, playingStatusManagerProvider.get());
    // From here on the members belong to this class, and each provider is resolved once for this
    // call.
    injectAudioDatabaseUtils(instance, audioDatabaseUtilsProvider.get());
    injectLoginInfoManager(instance, loginInfoManagerProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
    injectPackageValidator(instance, packageValidatorProvider.get());
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    // Passes the provider unresolved, unlike the five values above, so every later get() on it
    // happens inside the service.
    injectSetNowPlayingManagerProvider(instance, nowPlayingManagerProvider);
  }

  /**
   * Writes the field directly. This helper and the next four need their fields visible within this
   * package.
   */
  public static void injectAudioDatabaseUtils(AndroidAutoService instance,
      AudioDatabaseUtils audioDatabaseUtils) {
    instance.audioDatabaseUtils = audioDatabaseUtils;
  }

  public static void injectLoginInfoManager(AndroidAutoService instance,
      LoginInfoManager loginInfoManager) {
    instance.loginInfoManager = loginInfoManager;
  }

  public static void injectMViewModel(AndroidAutoService instance, LoginViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  public static void injectPackageValidator(AndroidAutoService instance,
      PackageValidator packageValidator) {
    instance.packageValidator = packageValidator;
  }

  public static void injectFirebaseAnalyticsUtil(AndroidAutoService instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }

  /**
   * Goes through a setter instead of a field and hands over the Provider, not a NowPlayingManager.
   */
  public static void injectSetNowPlayingManagerProvider(AndroidAutoService instance,
      Provider<NowPlayingManager> nowPlayingManagerProvider) {
    instance.setNowPlayingManagerProvider(nowPlayingManagerProvider);
  }
}
