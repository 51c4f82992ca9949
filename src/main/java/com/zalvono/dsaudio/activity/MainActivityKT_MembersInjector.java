/*
 * Dagger members injector for MainActivityKT that fills both the fields it inherits from
 * BaseActivity and the ones it declares. injectMembers sets the Android injector, then calls
 * BaseActivity_MembersInjector's static methods for the inherited fields, and only then assigns
 * the four fields declared on MainActivityKT, so the inherited part matches what BaseActivity's
 * own injector sets. Two dependencies, the service class and the is_mobile flag, are handed over
 * as providers instead of resolved values.
 */
package com.zalvono.dsaudio.activity;

import android.app.ProgressDialog;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MainActivityKT_MembersInjector implements MembersInjector<MainActivityKT> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<ProgressDialog> progressDialogProvider;

  private final Provider<PlayerControlHelper> mPlayerControlHelperProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Carries the is_mobile Boolean binding; as a Provider, the activity reads the flag through
   * get() when it needs it.
   */
  private final Provider<Boolean> isMobileProvider;

  /**
   * The first five providers mirror BaseActivity_MembersInjector's constructor in the same order;
   * the last four cover MainActivityKT's own fields.
   */
  public MainActivityKT_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<Boolean> isMobileProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.classProvider = classProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.mPlayerControlHelperProvider = mPlayerControlHelperProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.isMobileProvider = isMobileProvider;
  }

  public static MembersInjector<MainActivityKT> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<Boolean> isMobileProvider) {
    return new MainActivityKT_MembersInjector(
        androidInjectorProvider,
        classProvider,
        connectionManagerProvider,
        playerStatusManagerProvider,
        progressDialogProvider,
        mPlayerControlHelperProvider,
        playingQueueManagerProvider,
        firebaseAnalyticsUtilProvider,
        isMobileProvider);
  }

  /**
   * Steps run from superclass to subclass; inherited fields go through the BaseActivity injector's
   * static methods rather than through an instance of it, which keeps one copy of each assignment.
   */
  @Override
  public void injectMembers(MainActivityKT instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectClassProvider(instance, classProvider);
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    BaseActivity_MembersInjector.injectProgressDialog(instance, progressDialogProvider.get());
    injectMPlayerControlHelper(instance, mPlayerControlHelperProvider.get());
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    // Like classProvider, the provider itself is stored, not its value, so no Boolean is computed
    // during injection.
    injectIsMobile(instance, isMobileProvider);
  }

  /**
   * Each setter below writes straight to a field of MainActivityKT, so those fields must stay
   * visible within this package.
   */
  public static void injectMPlayerControlHelper(MainActivityKT instance,
      PlayerControlHelper mPlayerControlHelper) {
    instance.mPlayerControlHelper = mPlayerControlHelper;
  }

  public static void injectPlayingQueueManager(MainActivityKT instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  public static void injectFirebaseAnalyticsUtil(MainActivityKT instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }

  /**
   * The qualifier marks which Boolean binding feeds isMobile; a Boolean provider without it would
   * refer to a different, unqualified binding.
   */
  @Named("is_mobile")
  public static void injectIsMobile(MainActivityKT instance, Provider<Boolean> isMobile) {
    instance.isMobile = isMobile;
  }
}
