/*
 * Maps the PlaybackService of the current subcomponent to a Service binding. get() fetches it from
 * playbackServiceProvider, hands it to PlaybackServiceInstanceModule.providerService and rejects a
 * null result.
 */
package com.zalvono.dsaudio.injection.binding;

import android.app.Service;

import com.zalvono.dsaudio.mediasession.service.PlaybackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceBindingModule_PlaybackServiceInstanceModule_ProviderServiceFactory implements Factory<Service> {
  /**
   * Module whose providerService decides which Service is returned for the given PlaybackService.
   */
  private final ServiceBindingModule.PlaybackServiceInstanceModule module;

  private final Provider<PlaybackService> playbackServiceProvider;

  public ServiceBindingModule_PlaybackServiceInstanceModule_ProviderServiceFactory(
      ServiceBindingModule.PlaybackServiceInstanceModule module,
      Provider<PlaybackService> playbackServiceProvider) {
    this.module = module;
    this.playbackServiceProvider = playbackServiceProvider;
  }

  @Override
  public Service get() {
    // No caching happens here: the provider is called on each get().
    return providerService(module, playbackServiceProvider.get());
  }

  public static ServiceBindingModule_PlaybackServiceInstanceModule_ProviderServiceFactory create(
      ServiceBindingModule.PlaybackServiceInstanceModule module,
      Provider<PlaybackService> playbackServiceProvider) {
    return new ServiceBindingModule_PlaybackServiceInstanceModule_ProviderServiceFactory(module, playbackServiceProvider);
  }

  public static Service providerService(ServiceBindingModule.PlaybackServiceInstanceModule instance,
      PlaybackService playbackService) {
    // NullPointerException is thrown here if providerService returns null.
    return Preconditions.checkNotNullFromProvides(instance.providerService(playbackService));
  }
}
