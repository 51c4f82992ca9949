/*
 * Supplies a Fragment from a HomePageDefaultGenreFragment by calling
 * HomePageDefaultGenreFragmentInstanceModule.provideFragment, as a Dagger Factory. The two final
 * fields are set once. Each get call asks the provider for the fragment, then runs the static
 * provideFragment. That static method can also be called with a fragment already in hand, and
 * either way a null return from the module ends in NullPointerException.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.HomePageDefaultGenreFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_HomePageDefaultGenreFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.HomePageDefaultGenreFragmentInstanceModule module;

  /**
   * Lookup is deferred to get, so building this factory does not create or fetch the fragment.
   */
  private final Provider<HomePageDefaultGenreFragment> homePageDefaultGenreFragmentProvider;

  public SupportFragmentBindingModule_HomePageDefaultGenreFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.HomePageDefaultGenreFragmentInstanceModule module,
      Provider<HomePageDefaultGenreFragment> homePageDefaultGenreFragmentProvider) {
    this.module = module;
    this.homePageDefaultGenreFragmentProvider = homePageDefaultGenreFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, homePageDefaultGenreFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_HomePageDefaultGenreFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.HomePageDefaultGenreFragmentInstanceModule module,
      Provider<HomePageDefaultGenreFragment> homePageDefaultGenreFragmentProvider) {
    return new SupportFragmentBindingModule_HomePageDefaultGenreFragmentInstanceModule_ProvideFragmentFactory(module, homePageDefaultGenreFragmentProvider);
  }

  /**
   * instance must be non-null, because a null module makes the call throw NullPointerException
   * before the check runs.
   */
  public static Fragment provideFragment(
      SupportFragmentBindingModule.HomePageDefaultGenreFragmentInstanceModule instance,
      HomePageDefaultGenreFragment homePageDefaultGenreFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(homePageDefaultGenreFragment));
  }
}
