/*
 * Fills a MainActivity's injected fields from ten stored providers. injectMembers first sets the
 * DaggerAppCompatActivity androidInjector, then hands four fields to BaseActivity_MembersInjector
 * and four to MainActivityKT_MembersInjector. Last, it assigns userDataAssistant, the only field
 * it sets itself. Eight dependencies are resolved with get() during injection. classProvider and
 * isMobileProvider are passed on as Provider objects, so the activity reads them only when it
 * calls get() itself. The constructor and create only store the providers.
 */
package com.zalvono.dsaudio;

import android.app.ProgressDialog;

import com.zalvono.dsaudio.activity.BaseActivity_MembersInjector;
import com.zalvono.dsaudio.activity.MainActivityKT_MembersInjector;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayerControlHelper;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.util.PeriodUserDataAssistant;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies a subclass of AbstractMediaBrowserService as a Class object. The provider itself, not
   * a resolved Class, is what gets injected.
   */
  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;

  /**
   * Written with its fully qualified type in every signature, so this ConnectionManager is the one
   * from the datasource.network package.
   */
  private final Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<ProgressDialog> progressDialogProvider;

  private final Provider<PlayerControlHelper> mPlayerControlHelperProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Unlike in the LoginActivity injector, this Boolean provider is passed on unresolved, so no
   * unboxing happens during injection.
   */
  private final Provider<Boolean> isMobileProvider;

  private final Provider<PeriodUserDataAssistant> userDataAssistantProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<Boolean> isMobileProvider,
      Provider<PeriodUserDataAssistant> userDataAssistantProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.classProvider = classProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.mPlayerControlHelperProvider = mPlayerControlHelperProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.isMobileProvider = isMobileProvider;
    this.userDataAssistantProvider = userDataAssistantProvider;
  }

  /**
   * Static factory that forwards all ten providers unchanged to the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<com.zalvono.dsaudio.datasource.network.ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayerControlHelper> mPlayerControlHelperProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<Boolean> isMobileProvider,
      Provider<PeriodUserDataAssistant> userDataAssistantProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, classProvider, connectionManagerProvider, playerStatusManagerProvider, progressDialogProvider, mPlayerControlHelperProvider, playingQueueManagerProvider, firebaseAnalyticsUtilProvider, isMobileProvider, userDataAssistantProvider);
  }

  /**
   * The order follows the declaring types: the superclass androidInjector, then the fields grouped
   * under BaseActivity_MembersInjector, then those under MainActivityKT_MembersInjector, then this
   * class's own field.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Passes classProvider itself, so no Class is resolved here. Each later get() by the activity
    // goes to the provider.
    BaseActivity_MembersInjector.injectClassProvider(instance, classProvider);
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    BaseActivity_MembersInjector.injectProgressDialog(instance, progressDialogProvider.get());
    MainActivityKT_MembersInjector.injectMPlayerControlHelper(instance, mPlayerControlHelperProvider.get());
    MainActivityKT_MembersInjector.injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    MainActivityKT_MembersInjector.injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
    // As with classProvider, the activity receives the Provider and reads the flag on demand.
    MainActivityKT_MembersInjector.injectIsMobile(instance, isMobileProvider);
    // userDataAssistant is the only field this class writes directly. Its provider is resolved
    // once per injectMembers call.
    injectUserDataAssistant(instance, userDataAssistantProvider.get());
  }

  /**
   * Assigns the field directly, so MainActivity must keep it non-private and visible within this
   * package.
   */
  public static void injectUserDataAssistant(MainActivity instance,
      PeriodUserDataAssistant userDataAssistant) {
    instance.userDataAssistant = userDataAssistant;
  }
}
