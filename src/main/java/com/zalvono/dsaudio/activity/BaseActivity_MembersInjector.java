/*
 * Dagger members injector that fills BaseActivity's injected fields once the activity object
 * exists. injectMembers first sets the Android injector through DaggerAppCompatActivity's
 * injector, then resolves each provider and assigns the result to its field. The static inject
 * methods are public so subclass injectors, such as MainActivityKT's, can reuse them for the
 * inherited fields instead of repeating the assignments.
 */
package com.zalvono.dsaudio.activity;

import android.app.ProgressDialog;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Kept as a provider because injectClassProvider stores the provider itself on the activity, not
   * a resolved class.
   */
  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PlayingStatusManager> playerStatusManagerProvider;

  private final Provider<ProgressDialog> progressDialogProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.classProvider = classProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.playerStatusManagerProvider = playerStatusManagerProvider;
    this.progressDialogProvider = progressDialogProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PlayingStatusManager> playerStatusManagerProvider,
      Provider<ProgressDialog> progressDialogProvider) {
    return new BaseActivity_MembersInjector(
        androidInjectorProvider,
        classProvider,
        connectionManagerProvider,
        playerStatusManagerProvider,
        progressDialogProvider);
  }

  /**
   * Order follows the class hierarchy: the DaggerAppCompatActivity field first, then
   * BaseActivity's own fields. Each get() runs once per injection, so the activity keeps whatever
   * instance the provider yields at that moment.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Passes the provider instead of calling get(), so the activity resolves the service class
    // whenever it needs it.
    injectClassProvider(instance, classProvider);
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectPlayerStatusManager(instance, playerStatusManagerProvider.get());
    injectProgressDialog(instance, progressDialogProvider.get());
  }

  /**
   * Public and static so MainActivityKT_MembersInjector can set this inherited field on its own
   * instance; it writes the field directly, so the field cannot be private.
   */
  public static void injectClassProvider(
      BaseActivity instance,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider) {
    instance.classProvider = classProvider;
  }

  public static void injectConnectionManager(BaseActivity instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectPlayerStatusManager(BaseActivity instance,
      PlayingStatusManager playerStatusManager) {
    instance.playerStatusManager = playerStatusManager;
  }

  public static void injectProgressDialog(BaseActivity instance, ProgressDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }
}
