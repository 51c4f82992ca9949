/*
 * Fills the stateManager field of an already built DataModelManager from a Provider; injectMembers
 * asks the Provider for one StateManager and passes it to the static injectStateManager, which can
 * also be called directly with a value already in hand.
 */
package com.zalvono.dsaudio.model.data;

import com.zalvono.dsaudio.StateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataModelManager_MembersInjector implements MembersInjector<DataModelManager> {
  private final Provider<StateManager> stateManagerProvider;

  public DataModelManager_MembersInjector(Provider<StateManager> stateManagerProvider) {
    this.stateManagerProvider = stateManagerProvider;
  }

  public static MembersInjector<DataModelManager> create(
      Provider<StateManager> stateManagerProvider) {
    return new DataModelManager_MembersInjector(stateManagerProvider);
  }

  @Override
  public void injectMembers(DataModelManager instance) {
    injectStateManager(instance, stateManagerProvider.get());
  }

  public static void injectStateManager(DataModelManager instance, StateManager stateManager) {
    // A direct field write, so the field must be visible from this package and cannot be private.
    instance.stateManager = stateManager;
  }
}
