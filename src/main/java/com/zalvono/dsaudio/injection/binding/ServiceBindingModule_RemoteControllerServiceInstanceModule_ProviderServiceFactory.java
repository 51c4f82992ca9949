/*
 * Produces the android.app.Service binding for the RemoteControllerService subcomponent by way of
 * RemoteControllerServiceInstanceModule.providerService. Its input is the RemoteControllerService
 * that remoteControllerServiceProvider supplies. get() and the static providerService share one
 * code path, and create() is a static alternative to the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import android.app.Service;

import com.zalvono.dsaudio.mediasession.service.RemoteControllerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceBindingModule_RemoteControllerServiceInstanceModule_ProviderServiceFactory implements Factory<Service> {
  private final ServiceBindingModule.RemoteControllerServiceInstanceModule module;

  /**
   * Kept as a provider and read only inside get(), never at construction.
   */
  private final Provider<RemoteControllerService> remoteControllerServiceProvider;

  public ServiceBindingModule_RemoteControllerServiceInstanceModule_ProviderServiceFactory(
      ServiceBindingModule.RemoteControllerServiceInstanceModule module,
      Provider<RemoteControllerService> remoteControllerServiceProvider) {
    this.module = module;
    this.remoteControllerServiceProvider = remoteControllerServiceProvider;
  }

  @Override
  public Service get() {
    // Resolves the service at call time and hands it to the static method, so the module call and
    // null check match the static route exactly.
    return providerService(module, remoteControllerServiceProvider.get());
  }

  public static ServiceBindingModule_RemoteControllerServiceInstanceModule_ProviderServiceFactory create(
      ServiceBindingModule.RemoteControllerServiceInstanceModule module,
      Provider<RemoteControllerService> remoteControllerServiceProvider) {
    return new ServiceBindingModule_RemoteControllerServiceInstanceModule_ProviderServiceFactory(module, remoteControllerServiceProvider);
  }

  public static Service providerService(
      ServiceBindingModule.RemoteControllerServiceInstanceModule instance,
      RemoteControllerService remoteControllerService) {
    // checkNotNullFromProvides stops a null from the module reaching dependents by throwing
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerService(remoteControllerService));
  }
}
