/*
 * Builds LoginViewModel instances for Dagger from three providers: a connection manager, an
 * analytics helper and a share history manager. get() pulls one value from each provider on every
 * call and passes them to the constructor in that order. create wraps the providers in a factory,
 * and newInstance builds the view model directly from dependencies the caller already holds. The
 * factory keeps no state besides the providers, so whether repeated get() calls share dependencies
 * depends only on how those providers are scoped.
 */
package com.zalvono.dsaudio.ui.login;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;
import com.zalvono.sylib.history.ShareHistoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private final Provider<ShareHistoryManager> shareHistoryManagerProvider;

  public LoginViewModel_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<ShareHistoryManager> shareHistoryManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
    this.shareHistoryManagerProvider = shareHistoryManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each provider is queried afresh per call, in constructor parameter order.
    return newInstance(connectionManagerProvider.get(), firebaseAnalyticsUtilProvider.get(), shareHistoryManagerProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider,
      Provider<ShareHistoryManager> shareHistoryManagerProvider) {
    return new LoginViewModel_Factory(connectionManagerProvider, firebaseAnalyticsUtilProvider, shareHistoryManagerProvider);
  }

  public static LoginViewModel newInstance(ConnectionManager connectionManager,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil, ShareHistoryManager shareHistoryManager) {
    return new LoginViewModel(connectionManager, firebaseAnalyticsUtil, shareHistoryManager);
  }
}
