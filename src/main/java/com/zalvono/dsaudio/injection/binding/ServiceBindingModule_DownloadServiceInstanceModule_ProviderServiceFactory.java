/*
 * Provides android.app.Service within the DownloadService subcomponent. It passes the
 * DownloadService from downloadServiceProvider to DownloadServiceInstanceModule.providerService
 * and returns the result only if it is not null.
 */
package com.zalvono.dsaudio.injection.binding;

import android.app.Service;

import com.zalvono.dsaudio.download.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceBindingModule_DownloadServiceInstanceModule_ProviderServiceFactory implements Factory<Service> {
  private final ServiceBindingModule.DownloadServiceInstanceModule module;

  /**
   * Called lazily inside get(), so constructing the factory does not touch the service.
   */
  private final Provider<DownloadService> downloadServiceProvider;

  public ServiceBindingModule_DownloadServiceInstanceModule_ProviderServiceFactory(
      ServiceBindingModule.DownloadServiceInstanceModule module,
      Provider<DownloadService> downloadServiceProvider) {
    this.module = module;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public Service get() {
    // Delegates to the static method so the module call and the null check live in one place.
    return providerService(module, downloadServiceProvider.get());
  }

  public static ServiceBindingModule_DownloadServiceInstanceModule_ProviderServiceFactory create(
      ServiceBindingModule.DownloadServiceInstanceModule module,
      Provider<DownloadService> downloadServiceProvider) {
    return new ServiceBindingModule_DownloadServiceInstanceModule_ProviderServiceFactory(module, downloadServiceProvider);
  }

  public static Service providerService(
      ServiceBindingModule.DownloadServiceInstanceModule instance,
      DownloadService downloadService) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providerService(downloadService));
  }
}
