/*
 * Dagger members injector that fills the injected fields of a SearchActivity instance. It holds
 * one Provider per dependency, and nothing is fetched until injectMembers runs. Each call to
 * injectMembers then pulls a value from each provider and writes it into the activity. Inherited
 * fields are set through the DaggerAppCompatActivity and BaseActivity injectors first, and the two
 * fields declared on SearchActivity come last. The static inject methods can also be called on
 * their own to set a single field.
 */
package com.zalvono.dsaudio;

import android.app.ProgressDialog;

import com.zalvono.dsaudio.activity.BaseActivity_MembersInjector;
import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  /**
   * Unlike the other dependencies, this one reaches the activity as the Provider itself, so the
   * activity decides when to call get().
   */
  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;
  private final Provider<PlayingStatusManager> playerStatusManagerProvider;
  private final Provider<ProgressDialog> progressDialogProvider;
  private final Provider<PlayingQueueManager> mPlayingQueueManagerProvider;
  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Only stores the providers; resolving them is deferred to injectMembers, so a costly or scoped
   * dependency is not built at construction.
   */
  public SearchActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayingQueueManager> mPlayingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.classProvider = classProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.progressDialogProvider = progressDialogProvider;
    this.mPlayingQueueManagerProvider = mPlayingQueueManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  /**
   * Static factory that returns the same object as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<SearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PlayingQueueManager> mPlayingQueueManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new SearchActivity_MembersInjector(androidInjectorProvider, classProvider,
        connectionManagerProvider, playerStatusManagerProvider, progressDialogProvider,
        mPlayingQueueManagerProvider, firebaseAnalyticsUtilProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The Provider is passed unresolved here, which matches the field type declared for
    // classProvider.
    BaseActivity_MembersInjector.injectClassProvider(instance, classProvider);
    BaseActivity_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    BaseActivity_MembersInjector.injectProgressDialog(instance, progressDialogProvider.get());
    // The activity's own fields are set only after all inherited ones, so each injectMembers call
    // fills the whole field set in one pass.
    injectMPlayingQueueManager(instance, mPlayingQueueManagerProvider.get());
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
  }

  public static void injectMPlayingQueueManager(SearchActivity instance,
      PlayingQueueManager mPlayingQueueManager) {
    // Writes the field directly, so the field must be visible from this package; a new value
    // replaces any earlier one on repeat injection.
    instance.mPlayingQueueManager = mPlayingQueueManager;
  }

  public static void injectFirebaseAnalyticsUtil(SearchActivity instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }
}
