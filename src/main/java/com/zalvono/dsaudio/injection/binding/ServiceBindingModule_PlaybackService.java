/*
 * Lets dagger.android inject PlaybackService by mapping PlaybackService.class to the factory of
 * PlaybackServiceSubcomponent. That subcomponent installs PlaybackServiceInstanceModule for the
 * service's own bindings.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.mediasession.service.PlaybackService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceBindingModule_PlaybackService.PlaybackServiceSubcomponent.class)
public abstract class ServiceBindingModule_PlaybackService {
  private ServiceBindingModule_PlaybackService() {}

  @Binds
  @IntoMap
  @ClassKey(PlaybackService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlaybackServiceSubcomponent.Factory builder);

  @Subcomponent(modules = ServiceBindingModule.PlaybackServiceInstanceModule.class)
  public interface PlaybackServiceSubcomponent extends AndroidInjector<PlaybackService> {
    /**
     * The Factory's create() receives the PlaybackService being injected and binds it inside the
     * new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlaybackService> {}
  }
}
