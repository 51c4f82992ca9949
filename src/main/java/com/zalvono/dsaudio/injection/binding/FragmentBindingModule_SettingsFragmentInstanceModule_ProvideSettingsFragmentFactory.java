/*
 * Supplies PreferenceFragmentCompat for the SettingsFragment subcomponent. It asks
 * SettingsFragmentInstanceModule.provideSettingsFragment to convert the SettingsFragment that
 * fragmentProvider yields, and fails on a null result.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.ui.settings.SettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_SettingsFragmentInstanceModule_ProvideSettingsFragmentFactory implements Factory<PreferenceFragmentCompat> {
  /**
   * Module supplied from outside and used on every get(); this class never replaces it.
   */
  private final FragmentBindingModule.SettingsFragmentInstanceModule module;

  private final Provider<SettingsFragment> fragmentProvider;

  public FragmentBindingModule_SettingsFragmentInstanceModule_ProvideSettingsFragmentFactory(
      FragmentBindingModule.SettingsFragmentInstanceModule module,
      Provider<SettingsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    // fragmentProvider.get() runs only here, at call time, not when the factory is constructed.
    return provideSettingsFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_SettingsFragmentInstanceModule_ProvideSettingsFragmentFactory create(
      FragmentBindingModule.SettingsFragmentInstanceModule module,
      Provider<SettingsFragment> fragmentProvider) {
    return new FragmentBindingModule_SettingsFragmentInstanceModule_ProvideSettingsFragmentFactory(module, fragmentProvider);
  }

  /**
   * Static form usable without a factory instance; it is also the path get() takes, so changing it
   * changes both.
   */
  public static PreferenceFragmentCompat provideSettingsFragment(
      FragmentBindingModule.SettingsFragmentInstanceModule instance,
      SettingsFragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsFragment(fragment));
  }
}
