/*
 * Supplies MyViewModelFactory instances to the dependency graph. create wraps a provider of the
 * map from ViewModel class to ViewModel provider. Each get call reads that map from the provider
 * and passes it to a new MyViewModelFactory.
 */
package com.zalvono.dsaudio.injection;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MyViewModelFactory_Factory implements Factory<MyViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

  public MyViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public MyViewModelFactory get() {
    // Nothing is cached here, so each call yields a distinct MyViewModelFactory.
    return newInstance(viewModelsProvider.get());
  }

  public static MyViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
    return new MyViewModelFactory_Factory(viewModelsProvider);
  }

  /**
   * Lets callers build the factory directly from an already resolved map, bypassing the provider.
   */
  public static MyViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelsProvider) {
    return new MyViewModelFactory(viewModelsProvider);
  }
}
