/*
 * Sets a LoginIntentReceiver's loginIntentHelper field from a Provider. injectMembers takes a
 * value from the provider on each call and passes it to the static injectLoginIntentHelper, which
 * assigns it directly.
 */
package com.zalvono.dsaudio.receiver;

import com.zalvono.dsaudio.util.LoginIntentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginIntentReceiver_MembersInjector implements MembersInjector<LoginIntentReceiver> {
  private final Provider<LoginIntentHelper> loginIntentHelperProvider;

  public LoginIntentReceiver_MembersInjector(Provider<LoginIntentHelper> loginIntentHelperProvider) {
    this.loginIntentHelperProvider = loginIntentHelperProvider;
  }

  public static MembersInjector<LoginIntentReceiver> create(
      Provider<LoginIntentHelper> loginIntentHelperProvider) {
    return new LoginIntentReceiver_MembersInjector(loginIntentHelperProvider);
  }

  @Override
  public void injectMembers(LoginIntentReceiver instance) {
    // The provider is queried at injection time, so the receiver gets whatever value the provider
    // supplies at that moment.
    injectLoginIntentHelper(instance, loginIntentHelperProvider.get());
  }

  public static void injectLoginIntentHelper(LoginIntentReceiver instance,
      LoginIntentHelper loginIntentHelper) {
    // This assignment relies on loginIntentHelper being reachable from this package, so it must
    // not be made private.
    instance.loginIntentHelper = loginIntentHelper;
  }
}
