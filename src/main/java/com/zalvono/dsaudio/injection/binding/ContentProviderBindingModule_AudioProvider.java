/*
 * Registers the AudioProvider subcomponent in Dagger Android's injector map. Injecting an
 * AudioProvider then finds this factory by class and builds a subcomponent that carries
 * AudioProviderModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.provider.AudioProvider;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ContentProviderBindingModule_AudioProvider.AudioProviderSubcomponent.class
)
public abstract class ContentProviderBindingModule_AudioProvider {
  private ContentProviderBindingModule_AudioProvider() {}

  /**
   * Puts the factory into the multibound map keyed by AudioProvider.class; lookup is by exact
   * class, so the key must match the injected type.
   */
  @Binds
  @IntoMap
  @ClassKey(AudioProvider.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AudioProviderSubcomponent.Factory builder);

  /**
   * Created per injection with the AudioProvider as its bound instance.
   */
  @Subcomponent(modules = ContentProviderBindingModule.AudioProviderModule.class)
  public interface AudioProviderSubcomponent extends AndroidInjector<AudioProvider> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AudioProvider> {}
  }
}
