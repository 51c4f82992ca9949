/*
 * Registers ContainerFragment with dagger.android through SupportFragmentBindingModule. Its
 * subcomponent factory goes into the class-keyed injector map, and the subcomponent installs
 * SupportFragmentBindingModule.ContainerFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.ContainerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SupportFragmentBindingModule_ContainerFragment.ContainerFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_ContainerFragment {
  private SupportFragmentBindingModule_ContainerFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ContainerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContainerFragmentSubcomponent.Factory builder);

  /**
   * Extending AndroidInjector<ContainerFragment> gives the subcomponent an inject method for the
   * ContainerFragment that was passed to its Factory.
   */
  @Subcomponent(modules = SupportFragmentBindingModule.ContainerFragmentInstanceModule.class)
  public interface ContainerFragmentSubcomponent extends AndroidInjector<ContainerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ContainerFragment> {}
  }
}
