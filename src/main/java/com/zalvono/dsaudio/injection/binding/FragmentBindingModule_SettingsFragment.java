/*
 * Binds the SettingsFragment injector into the dagger.android map under SettingsFragment.class.
 * Injecting a SettingsFragment therefore creates a SettingsFragmentSubcomponent through its
 * Factory and applies SettingsFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.SettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_SettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class FragmentBindingModule_SettingsFragment {
  private FragmentBindingModule_SettingsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = FragmentBindingModule.SettingsFragmentInstanceModule.class)
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    /**
     * AndroidInjector.Factory binds the fragment passed to create() as an instance inside the new
     * subcomponent, which is how the instance module's providers can receive it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}
