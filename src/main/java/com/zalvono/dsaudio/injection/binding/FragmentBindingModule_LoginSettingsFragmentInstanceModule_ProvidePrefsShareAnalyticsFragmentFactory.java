/*
 * Supplies a PreferenceFragmentCompat inside the LoginSettingsFragment injection scope. It hands
 * the LoginSettingsFragment from fragmentProvider to the module's
 * providePrefsShareAnalyticsFragment method and rejects a null result. get() serves callers that
 * use the Factory interface, while the static providePrefsShareAnalyticsFragment runs the same
 * module call on a fragment the caller already holds.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.ui.settings.LoginSettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_LoginSettingsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory implements Factory<PreferenceFragmentCompat> {
  /**
   * Module instance whose method does the actual conversion; this class stores it but never
   * creates or replaces it.
   */
  private final FragmentBindingModule.LoginSettingsFragmentInstanceModule module;

  private final Provider<LoginSettingsFragment> fragmentProvider;

  public FragmentBindingModule_LoginSettingsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory(
      FragmentBindingModule.LoginSettingsFragmentInstanceModule module,
      Provider<LoginSettingsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    // The provider is queried on every get(), so this factory keeps no fragment of its own between
    // calls.
    return providePrefsShareAnalyticsFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_LoginSettingsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory create(
      FragmentBindingModule.LoginSettingsFragmentInstanceModule module,
      Provider<LoginSettingsFragment> fragmentProvider) {
    return new FragmentBindingModule_LoginSettingsFragmentInstanceModule_ProvidePrefsShareAnalyticsFragmentFactory(module, fragmentProvider);
  }

  public static PreferenceFragmentCompat providePrefsShareAnalyticsFragment(
      FragmentBindingModule.LoginSettingsFragmentInstanceModule instance,
      LoginSettingsFragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // this path never yields null to callers.
    return Preconditions.checkNotNullFromProvides(instance.providePrefsShareAnalyticsFragment(fragment));
  }
}
