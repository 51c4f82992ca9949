/*
 * Provides the PreferenceFragmentCompat binding inside the PrefsShareAnalyticsFragment
 * subcomponent. get() obtains the PrefsShareAnalyticsFragment from fragmentProvider and passes it
 * to the module's providePrefsShareAnalyticsFragment through the static helper. It returns the
 * result only after a null check. create() and the constructor are equivalent ways to build the
 * factory.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.ui.settings.PrefsShareAnalyticsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_PrefsShareAnalyticsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory implements Factory<PreferenceFragmentCompat> {
  private final FragmentBindingModule.PrefsShareAnalyticsFragmentInstanceModule module;

  private final Provider<PrefsShareAnalyticsFragment> fragmentProvider;

  public FragmentBindingModule_PrefsShareAnalyticsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory(
      FragmentBindingModule.PrefsShareAnalyticsFragmentInstanceModule module,
      Provider<PrefsShareAnalyticsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    // Each call asks the provider afresh; whether the same fragment comes back depends on that
    // provider, not on this class.
    return providePrefsShareAnalyticsFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_PrefsShareAnalyticsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory create(
      FragmentBindingModule.PrefsShareAnalyticsFragmentInstanceModule module,
      Provider<PrefsShareAnalyticsFragment> fragmentProvider) {
    return new FragmentBindingModule_PrefsShareAnalyticsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory(module, fragmentProvider);
  }

  public static PreferenceFragmentCompat providePrefsShareAnalyticsFragment(
      FragmentBindingModule.PrefsShareAnalyticsFragmentInstanceModule instance,
      PrefsShareAnalyticsFragment fragment) {
    // A null from the module fails here with a NullPointerException instead of reaching whoever
    // asked for the PreferenceFragmentCompat.
    return Preconditions.checkNotNullFromProvides(instance.providePrefsShareAnalyticsFragment(fragment));
  }
}
