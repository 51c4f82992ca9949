/*
 * Exposes the ChromeCastService being injected as an android.app.Service binding. get() takes the
 * service from chromeCastServiceProvider and routes it through
 * ChromeCastServiceInstanceModule.providerService, whose result must not be null.
 */
package com.zalvono.dsaudio.injection.binding;

import android.app.Service;

import com.zalvono.dsaudio.mediasession.service.ChromeCastService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceBindingModule_ChromeCastServiceInstanceModule_ProviderServiceFactory implements Factory<Service> {
  private final ServiceBindingModule.ChromeCastServiceInstanceModule module;

  /**
   * Queried on each get(); the factory holds no ChromeCastService itself.
   */
  private final Provider<ChromeCastService> chromeCastServiceProvider;

  public ServiceBindingModule_ChromeCastServiceInstanceModule_ProviderServiceFactory(
      ServiceBindingModule.ChromeCastServiceInstanceModule module,
      Provider<ChromeCastService> chromeCastServiceProvider) {
    this.module = module;
    this.chromeCastServiceProvider = chromeCastServiceProvider;
  }

  @Override
  public Service get() {
    return providerService(module, chromeCastServiceProvider.get());
  }

  /**
   * create() and the public constructor produce the same factory; neither calls the provider.
   */
  public static ServiceBindingModule_ChromeCastServiceInstanceModule_ProviderServiceFactory create(
      ServiceBindingModule.ChromeCastServiceInstanceModule module,
      Provider<ChromeCastService> chromeCastServiceProvider) {
    return new ServiceBindingModule_ChromeCastServiceInstanceModule_ProviderServiceFactory(module, chromeCastServiceProvider);
  }

  /**
   * Shared by get() and by direct static callers; checkNotNullFromProvides raises a
   * NullPointerException when the module returns null.
   */
  public static Service providerService(
      ServiceBindingModule.ChromeCastServiceInstanceModule instance,
      ChromeCastService chromeCastService) {
    return Preconditions.checkNotNullFromProvides(instance.providerService(chromeCastService));
  }
}
