/*
 * Adds DownloadService to dagger.android's class-keyed injector map. Injecting a DownloadService
 * then goes through DownloadServiceSubcomponent, which is created by its Factory and uses
 * DownloadServiceInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.download.DownloadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceBindingModule_DownloadService.DownloadServiceSubcomponent.class)
public abstract class ServiceBindingModule_DownloadService {
  /**
   * Never instantiated; only its abstract binding and subcomponent declaration are read.
   */
  private ServiceBindingModule_DownloadService() {}

  @Binds
  @IntoMap
  @ClassKey(DownloadService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DownloadServiceSubcomponent.Factory builder);

  @Subcomponent(modules = ServiceBindingModule.DownloadServiceInstanceModule.class)
  public interface DownloadServiceSubcomponent extends AndroidInjector<DownloadService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadService> {}
  }
}
