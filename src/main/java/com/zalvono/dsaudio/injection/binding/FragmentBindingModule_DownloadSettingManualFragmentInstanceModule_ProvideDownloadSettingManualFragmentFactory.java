/*
 * Supplies a PreferenceFragmentCompat inside the manual download settings subcomponent. get()
 * pulls a DownloadSettingManualFragment from the wrapped Provider and sends it, with the module
 * instance, through the static helper. The helper calls provideDownloadSettingManualFragment and
 * rejects null. Dependents asking for PreferenceFragmentCompat in this subcomponent receive
 * whatever that module method returns; create() simply wraps the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.injection.binding.FragmentBindingModule.DownloadSettingManualFragmentInstanceModule;
import com.zalvono.dsaudio.ui.settings.DownloadSettingManualFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_DownloadSettingManualFragmentInstanceModule_ProvideDownloadSettingManualFragmentFactory implements Factory<PreferenceFragmentCompat> {
  private final DownloadSettingManualFragmentInstanceModule module;

  private final Provider<DownloadSettingManualFragment> fragmentProvider;

  public FragmentBindingModule_DownloadSettingManualFragmentInstanceModule_ProvideDownloadSettingManualFragmentFactory(
      DownloadSettingManualFragmentInstanceModule module,
      Provider<DownloadSettingManualFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    // Calls fragmentProvider.get() every time, so reuse of one fragment depends on that provider's
    // scoping.
    return provideDownloadSettingManualFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_DownloadSettingManualFragmentInstanceModule_ProvideDownloadSettingManualFragmentFactory create(
      DownloadSettingManualFragmentInstanceModule module,
      Provider<DownloadSettingManualFragment> fragmentProvider) {
    return new FragmentBindingModule_DownloadSettingManualFragmentInstanceModule_ProvideDownloadSettingManualFragmentFactory(module, fragmentProvider);
  }

  /**
   * Lets a caller that already holds the module and the fragment skip building a factory.
   */
  public static PreferenceFragmentCompat provideDownloadSettingManualFragment(
      DownloadSettingManualFragmentInstanceModule instance, DownloadSettingManualFragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadSettingManualFragment(fragment));
  }
}
