/*
 * Registers the LoginSettingsFragment subcomponent in Dagger Android's injector map. Injecting
 * that fragment finds this factory by its class and builds a subcomponent carrying
 * LoginSettingsFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.LoginSettingsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBindingModule_LoginSettingsFragment.LoginSettingsFragmentSubcomponent.class
)
public abstract class FragmentBindingModule_LoginSettingsFragment {
  private FragmentBindingModule_LoginSettingsFragment() {}

  /**
   * Puts the subcomponent factory into the multibound map under LoginSettingsFragment.class; a
   * duplicate key for the same class would fail the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginSettingsFragmentSubcomponent.Factory builder);

  /**
   * One subcomponent per injected fragment, with that fragment as its bound instance.
   */
  @Subcomponent(modules = FragmentBindingModule.LoginSettingsFragmentInstanceModule.class)
  public interface LoginSettingsFragmentSubcomponent extends AndroidInjector<LoginSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginSettingsFragment> {}
  }
}
