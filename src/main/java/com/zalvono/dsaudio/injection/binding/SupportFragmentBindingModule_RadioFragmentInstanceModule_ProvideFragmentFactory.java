/*
 * Turns a RadioFragment into the Fragment binding of its subcomponent. get() requests the
 * RadioFragment from its provider and returns what RadioFragmentInstanceModule.provideFragment
 * gives back for it. create wraps the two inputs in a factory, and the static provideFragment
 * applies the module method directly.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.RadioFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_RadioFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.RadioFragmentInstanceModule module;

  private final Provider<RadioFragment> radioFragmentProvider;

  public SupportFragmentBindingModule_RadioFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.RadioFragmentInstanceModule module,
      Provider<RadioFragment> radioFragmentProvider) {
    this.module = module;
    this.radioFragmentProvider = radioFragmentProvider;
  }

  @Override
  public Fragment get() {
    // The fragment comes from the provider on each call, so no Fragment is cached here.
    return provideFragment(module, radioFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_RadioFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.RadioFragmentInstanceModule module,
      Provider<RadioFragment> radioFragmentProvider) {
    return new SupportFragmentBindingModule_RadioFragmentInstanceModule_ProvideFragmentFactory(module, radioFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.RadioFragmentInstanceModule instance,
      RadioFragment radioFragment) {
    // Throws a NullPointerException through checkNotNullFromProvides when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(radioFragment));
  }
}
