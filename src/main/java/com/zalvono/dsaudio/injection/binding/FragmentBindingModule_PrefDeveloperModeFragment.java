/*
 * Registers PrefDeveloperModeFragment with dagger.android. The subcomponent factory is bound into
 * a map keyed by the fragment's class, and that subcomponent, built with
 * PrefDeveloperModeFragmentInstanceModule, injects the fragment handed to it.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.PrefDeveloperModeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_PrefDeveloperModeFragment.PrefDeveloperModeFragmentSubcomponent.class)
public abstract class FragmentBindingModule_PrefDeveloperModeFragment {
  private FragmentBindingModule_PrefDeveloperModeFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PrefDeveloperModeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PrefDeveloperModeFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = FragmentBindingModule.PrefDeveloperModeFragmentInstanceModule.class)
  public interface PrefDeveloperModeFragmentSubcomponent extends AndroidInjector<PrefDeveloperModeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefDeveloperModeFragment> {}
  }
}
