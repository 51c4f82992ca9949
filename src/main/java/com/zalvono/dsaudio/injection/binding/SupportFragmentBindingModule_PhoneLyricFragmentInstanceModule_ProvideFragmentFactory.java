/*
 * Exposes a Fragment obtained from a PhoneLyricFragment via
 * PhoneLyricFragmentInstanceModule.provideFragment, as a Dagger Factory. Its state is just the
 * module and the provider, both final. get draws from the provider on every call and routes
 * through the static provideFragment, so that method's null check covers both the factory and
 * direct static callers.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.PhoneLyricFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PhoneLyricFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.PhoneLyricFragmentInstanceModule module;

  private final Provider<PhoneLyricFragment> phoneLyricFragmentProvider;

  public SupportFragmentBindingModule_PhoneLyricFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.PhoneLyricFragmentInstanceModule module,
      Provider<PhoneLyricFragment> phoneLyricFragmentProvider) {
    this.module = module;
    this.phoneLyricFragmentProvider = phoneLyricFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, phoneLyricFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PhoneLyricFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.PhoneLyricFragmentInstanceModule module,
      Provider<PhoneLyricFragment> phoneLyricFragmentProvider) {
    return new SupportFragmentBindingModule_PhoneLyricFragmentInstanceModule_ProvideFragmentFactory(module, phoneLyricFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.PhoneLyricFragmentInstanceModule instance,
      PhoneLyricFragment phoneLyricFragment) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException and passes
    // a non-null value through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(phoneLyricFragment));
  }
}
