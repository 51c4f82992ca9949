/*
 * Wires ContainerSongFragment into dagger-android injection. The @IntoMap binding adds the
 * subcomponent's Factory to a map keyed by ContainerSongFragment.class. The dispatching injector
 * looks up that key to build a subcomponent for each fragment instance it injects.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.ContainerSongFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_ContainerSongFragment.ContainerSongFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_ContainerSongFragment {
  private SupportFragmentBindingModule_ContainerSongFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(ContainerSongFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContainerSongFragmentSubcomponent.Factory builder);

  /**
   * Created for each fragment through Factory.create, which binds that fragment inside the new
   * subcomponent and installs ContainerSongFragmentInstanceModule.
   */
  @Subcomponent(modules = SupportFragmentBindingModule.ContainerSongFragmentInstanceModule.class)
  public interface ContainerSongFragmentSubcomponent extends AndroidInjector<ContainerSongFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ContainerSongFragment> {
    }
  }
}
