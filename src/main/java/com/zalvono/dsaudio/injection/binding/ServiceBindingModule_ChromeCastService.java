/*
 * Registers ChromeCastService for dagger.android injection. A Service injector keyed by
 * ChromeCastService.class is added to the injector map, and the subcomponent it points to installs
 * ChromeCastServiceInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.mediasession.service.ChromeCastService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceBindingModule_ChromeCastService.ChromeCastServiceSubcomponent.class)
public abstract class ServiceBindingModule_ChromeCastService {
  private ServiceBindingModule_ChromeCastService() {}

  @Binds
  @IntoMap
  @ClassKey(ChromeCastService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ChromeCastServiceSubcomponent.Factory builder);

  @Subcomponent(modules = ServiceBindingModule.ChromeCastServiceInstanceModule.class)
  public interface ChromeCastServiceSubcomponent extends AndroidInjector<ChromeCastService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChromeCastService> {}
  }
}
