/*
 * Fills the mPreferenceManager field of a LoginSettingsFragment from a PreferenceManager provider.
 * injectMembers fetches a manager on each call and hands it to the static
 * injectMPreferenceManager, which can also be called directly with a manager already in hand.
 */
package com.zalvono.dsaudio.ui.settings;

import com.zalvono.dsaudio.datasource.network.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginSettingsFragment_MembersInjector implements MembersInjector<LoginSettingsFragment> {
  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  public LoginSettingsFragment_MembersInjector(
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
  }

  public static MembersInjector<LoginSettingsFragment> create(
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    return new LoginSettingsFragment_MembersInjector(mPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(LoginSettingsFragment instance) {
    injectMPreferenceManager(instance, mPreferenceManagerProvider.get());
  }

  // Assigns the field directly, replacing any earlier value; the field has to be reachable from
  // this package.
  public static void injectMPreferenceManager(LoginSettingsFragment instance,
      PreferenceManager mPreferenceManager) {
    instance.mPreferenceManager = mPreferenceManager;
  }
}
