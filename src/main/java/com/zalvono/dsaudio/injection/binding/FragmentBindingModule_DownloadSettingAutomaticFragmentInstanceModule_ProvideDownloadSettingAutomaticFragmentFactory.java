/*
 * Supplies a PreferenceFragmentCompat inside the automatic download settings subcomponent. get()
 * takes a DownloadSettingAutomaticFragment from the wrapped Provider and passes it, with the
 * module instance, to the static helper. The helper calls provideDownloadSettingAutomaticFragment
 * and rejects a null result. Dependents that ask for PreferenceFragmentCompat in this subcomponent
 * therefore receive the fragment that the module returns; create() only wraps the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.preference.PreferenceFragmentCompat;

import com.zalvono.dsaudio.injection.binding.FragmentBindingModule.DownloadSettingAutomaticFragmentInstanceModule;
import com.zalvono.dsaudio.ui.settings.DownloadSettingAutomaticFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentBindingModule_DownloadSettingAutomaticFragmentInstanceModule_ProvideDownloadSettingAutomaticFragmentFactory implements Factory<PreferenceFragmentCompat> {
  private final DownloadSettingAutomaticFragmentInstanceModule module;

  private final Provider<DownloadSettingAutomaticFragment> fragmentProvider;

  public FragmentBindingModule_DownloadSettingAutomaticFragmentInstanceModule_ProvideDownloadSettingAutomaticFragmentFactory(
      DownloadSettingAutomaticFragmentInstanceModule module,
      Provider<DownloadSettingAutomaticFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PreferenceFragmentCompat get() {
    // A fresh fragmentProvider.get() happens on each call; whether it yields the same fragment
    // depends on that provider's scoping.
    return provideDownloadSettingAutomaticFragment(module, fragmentProvider.get());
  }

  public static FragmentBindingModule_DownloadSettingAutomaticFragmentInstanceModule_ProvideDownloadSettingAutomaticFragmentFactory create(
      DownloadSettingAutomaticFragmentInstanceModule module,
      Provider<DownloadSettingAutomaticFragment> fragmentProvider) {
    return new FragmentBindingModule_DownloadSettingAutomaticFragmentInstanceModule_ProvideDownloadSettingAutomaticFragmentFactory(module, fragmentProvider);
  }

  /**
   * Lets a caller holding the module and the fragment get the result without building a factory.
   */
  public static PreferenceFragmentCompat provideDownloadSettingAutomaticFragment(
      DownloadSettingAutomaticFragmentInstanceModule instance,
      DownloadSettingAutomaticFragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so dependents never receive a null fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadSettingAutomaticFragment(fragment));
  }
}
