/*
 * Injects a PlaybackService with thirteen members; these calls show it is an AndroidAutoService
 * subtype. Five members come from AbstractMediaBrowserService, six from AndroidAutoService, and
 * two are its own: a Context and a PowerManager. It does not call the parent injectors'
 * injectMembers; it calls their static helpers one by one, so every ancestor's members and order
 * are restated here. A member added to an ancestor's injector would stay unset on PlaybackService
 * unless a matching line is added here. As in the parent injectors, the Wi-Fi lock and the
 * now-playing manager pass as Providers, and the other eleven are resolved once per injectMembers
 * call.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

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

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<MediaNotificationManager> mMediaNotificationManagerProvider;

  private final Provider<WifiManager.WifiLock> wifiLockProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  private final Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider;

  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private final Provider<LoginViewModel> mViewModelProvider;

  private final Provider<PackageValidator> packageValidatorProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<NowPlayingManager> nowPlayingManagerProvider;

  /**
   * Supplies the Context stored as mContext, resolved once per injection.
   */
  private final Provider<Context> mContextProvider;

  /**
   * Supplies the PowerManager stored in the powerManager field.
   */
  private final Provider<PowerManager> powerManagerProvider;

  /**
   * Thirteen providers, only stored. The first eleven follow the order of
   * AndroidAutoService_MembersInjector's constructor, and the last two are this class's own.
   */
  public PlaybackService_MembersInjector(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<LoginViewModel> mViewModelProvider,
      Provider<PackageValidator> packageValidatorProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<NowPlayingManager> nowPlayingManagerProvider,
      Provider<Context> mContextProvider, Provider<PowerManager> powerManagerProvider) {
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
    this.mContextProvider = mContextProvider;
    this.powerManagerProvider = powerManagerProvider;
  }

  /**
   * Same argument order as the constructor it calls.
   */
  public static MembersInjector<PlaybackService> create(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider,
      Provider<LoginInfoManager> loginInfoManagerProvider,
      Provider<LoginViewModel> mViewModelProvider,
      Provider<PackageValidator> packageValidatorProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<NowPlayingManager> nowPlayingManagerProvider,
      Provider<Context> mContextProvider, Provider<PowerManager> powerManagerProvider) {
    return new PlaybackService_MembersInjector(mMediaNotificationManagerProvider, wifiLockProvider, audioManagerProvider, playingQueueManagerProvider, playingStatusManagerProvider, audioDatabaseUtilsProvider, loginInfoManagerProvider, mViewModelProvider, packageValidatorProvider, firebaseAnalyticsUtilProvider, nowPlayingManagerProvider, mContextProvider, powerManagerProvider);
  }

  /**
   * Order runs from the base class down: the five AbstractMediaBrowserService members, then the
   * six AndroidAutoService members ending with setNowPlayingManagerProvider, then mContext and
   * powerManager. So every inherited setter runs before mContext and powerManager are set.
   */
  @Override
  public void injectMembers(PlaybackService instance) {
    AbstractMediaBrowserService_MembersInjector.injectMMediaNotificationManager(instance, mMediaNotificationManagerProvider.get());
    // Passes the lock provider, not a lock, so no WifiLock is obtained during injection.
    AbstractMediaBrowserService_MembersInjector.injectWifiLockProvider(instance, wifiLockProvider);
    AbstractMediaBrowserService_MembersInjector.injectAudioManager(instance, audioManagerProvider.get());
    AbstractMediaBrowserService_MembersInjector.injectSetPlayingQueueManager(instance, playingQueueManagerProvider.get());
    AbstractMediaBrowserService_MembersInjector.injectSetPlayingStatusManager(instance, playingStatusManagerProvider.get());
    AndroidAutoService_MembersInjector.injectAudioDatabaseUtils(instance, audioDatabaseUtilsProvider.get());
    AndroidAutoService_MembersInjector.injectLoginInfoManager(instance, loginInfoManagerProvider.get());
    AndroidAutoService_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    AndroidAutoService_MembersInjector.injectPackageValidator(instance, packageValidatorProvider.get());
    AndroidAutoService_MembersInjector.injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    // Passes the provider unresolved, so no NowPlayingManager is requested during injection.
    AndroidAutoService_MembersInjector.injectSetNowPlayingManagerProvider(instance, nowPlayingManagerProvider);
    // Only these two members are specific to PlaybackService. Both are direct field writes, so
    // mContext and powerManager must stay visible within this package.
    injectMContext(instance, mContextProvider.get());
    injectPowerManager(instance, powerManagerProvider.get());
  }

  /**
   * Writes the field directly; no setter or other logic on PlaybackService runs.
   */
  public static void injectMContext(PlaybackService instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectPowerManager(PlaybackService instance, PowerManager powerManager) {
    instance.powerManager = powerManager;
  }
}
