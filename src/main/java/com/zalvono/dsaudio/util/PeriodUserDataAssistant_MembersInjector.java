/*
 * Fills the two injectable fields of a PeriodUserDataAssistant from Dagger providers. The
 * constructor or create stores the providers, then injectMembers pulls one value from each and
 * hands it to the static setters, which assign the fields directly.
 */
package com.zalvono.dsaudio.util;

import com.zalvono.dsaudio.provider.AudioDatabaseUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PeriodUserDataAssistant_MembersInjector implements MembersInjector<PeriodUserDataAssistant> {
  private final Provider<UserDataManager> userDataManagerProvider;

  private final Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider;

  public PeriodUserDataAssistant_MembersInjector(Provider<UserDataManager> userDataManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider) {
    this.userDataManagerProvider = userDataManagerProvider;
    this.audioDatabaseUtilsProvider = audioDatabaseUtilsProvider;
  }

  public static MembersInjector<PeriodUserDataAssistant> create(
      Provider<UserDataManager> userDataManagerProvider,
      Provider<AudioDatabaseUtils> audioDatabaseUtilsProvider) {
    return new PeriodUserDataAssistant_MembersInjector(userDataManagerProvider, audioDatabaseUtilsProvider);
  }

  @Override
  public void injectMembers(PeriodUserDataAssistant instance) {
    // Each call asks its provider anew, so whether instances share an object follows the
    // provider's scope; the user data manager is set first.
    injectUserDataManager(instance, userDataManagerProvider.get());
    injectAudioDatabaseUtils(instance, audioDatabaseUtilsProvider.get());
  }

  public static void injectUserDataManager(PeriodUserDataAssistant instance,
      UserDataManager userDataManager) {
    // Direct assignment compiles only because the field is not private and the assistant sits in
    // this same package.
    instance.userDataManager = userDataManager;
  }

  public static void injectAudioDatabaseUtils(PeriodUserDataAssistant instance,
      AudioDatabaseUtils audioDatabaseUtils) {
    instance.audioDatabaseUtils = audioDatabaseUtils;
  }
}
