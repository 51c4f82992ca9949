/*
 * Hooks PhoneLyricFragment into dagger-android. The map entry keyed by PhoneLyricFragment.class
 * points to PhoneLyricFragmentSubcomponent.Factory, which the dispatching injector uses to inject
 * each such fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PhoneLyricFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_PhoneLyricFragment.PhoneLyricFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_PhoneLyricFragment {
  private SupportFragmentBindingModule_PhoneLyricFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(PhoneLyricFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PhoneLyricFragmentSubcomponent.Factory builder);

  /**
   * Each injected fragment gets its own subcomponent, built by create with that fragment bound and
   * PhoneLyricFragmentInstanceModule installed.
   */
  @Subcomponent(modules = SupportFragmentBindingModule.PhoneLyricFragmentInstanceModule.class)
  public interface PhoneLyricFragmentSubcomponent extends AndroidInjector<PhoneLyricFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhoneLyricFragment> {
    }
  }
}
