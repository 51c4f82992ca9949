/*
 * Turns the PrefDeveloperModeFragment from the current injection scope into a
 * PreferenceFragmentCompat binding by passing it to
 * PrefDeveloperModeFragmentInstanceModule.provideSettingsFragment. The instance get() pulls the
 * fragment from fragmentProvider and delegates to the static provideSettingsFragment, which
 * performs the module call and the null check, so both routes behave the same.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.ui.settings.PrefDeveloperModeFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_PrefDeveloperModeFragmentInstanceModule_ProvideSettingsFragmentFactory implements Factory<PreferenceFragmentCompat> {
  private final FragmentBindingModule.PrefDeveloperModeFragmentInstanceModule module;

  /**
   * Read only in get() and never in the constructor, so creating the factory does not require a
   * fragment to be available yet.
   */
  private final Provider<PrefDeveloperModeFragment> fragmentProvider;

  public FragmentBindingModule_PrefDeveloperModeFragmentInstanceModule_ProvideSettingsFragmentFactory(
      FragmentBindingModule.PrefDeveloperModeFragmentInstanceModule module,
      Provider<PrefDeveloperModeFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    return provideSettingsFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_PrefDeveloperModeFragmentInstanceModule_ProvideSettingsFragmentFactory create(
      FragmentBindingModule.PrefDeveloperModeFragmentInstanceModule module,
      Provider<PrefDeveloperModeFragment> fragmentProvider) {
    return new FragmentBindingModule_PrefDeveloperModeFragmentInstanceModule_ProvideSettingsFragmentFactory(module, fragmentProvider);
  }

  public static PreferenceFragmentCompat provideSettingsFragment(
      FragmentBindingModule.PrefDeveloperModeFragmentInstanceModule instance,
      PrefDeveloperModeFragment fragment) {
    // A null return from the module method causes a NullPointerException here rather than a null
    // binding.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsFragment(fragment));
  }
}
