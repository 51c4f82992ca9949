/*
 * Connects RemoteControllerService to dagger.android. Its subcomponent factory is contributed to
 * the injector map under RemoteControllerService.class. Each injection creates a
 * RemoteControllerServiceSubcomponent configured with RemoteControllerServiceInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.mediasession.service.RemoteControllerService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceBindingModule_RemoteControllerService.RemoteControllerServiceSubcomponent.class)
public abstract class ServiceBindingModule_RemoteControllerService {
  private ServiceBindingModule_RemoteControllerService() {}

  /**
   * Only one binding may use this class key in a component; a duplicate key fails when the
   * component is built.
   */
  @Binds
  @IntoMap
  @ClassKey(RemoteControllerService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RemoteControllerServiceSubcomponent.Factory builder);

  @Subcomponent(modules = ServiceBindingModule.RemoteControllerServiceInstanceModule.class)
  public interface RemoteControllerServiceSubcomponent extends AndroidInjector<RemoteControllerService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RemoteControllerService> {}
  }
}
