/*
 * Provides a Fragment built from a HomePagePinsFragment through
 * HomePagePinsFragmentInstanceModule.provideFragment, implementing Dagger's Factory. create and
 * the constructor are equivalent and only store the module and provider. get fetches the fragment
 * from the provider when called and hands it, with the module, to the static provideFragment,
 * which refuses a null result.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.HomePagePinsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_HomePagePinsFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.HomePagePinsFragmentInstanceModule module;

  private final Provider<HomePagePinsFragment> homePagePinsFragmentProvider;

  public SupportFragmentBindingModule_HomePagePinsFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.HomePagePinsFragmentInstanceModule module,
      Provider<HomePagePinsFragment> homePagePinsFragmentProvider) {
    this.module = module;
    this.homePagePinsFragmentProvider = homePagePinsFragmentProvider;
  }

  @Override
  public Fragment get() {
    // The order is fixed: the provider's get runs first, then the module method, so an exception
    // from the provider stops the call before the module is touched.
    return provideFragment(module, homePagePinsFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_HomePagePinsFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.HomePagePinsFragmentInstanceModule module,
      Provider<HomePagePinsFragment> homePagePinsFragmentProvider) {
    return new SupportFragmentBindingModule_HomePagePinsFragmentInstanceModule_ProvideFragmentFactory(module, homePagePinsFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.HomePagePinsFragmentInstanceModule instance,
      HomePagePinsFragment homePagePinsFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(homePagePinsFragment));
  }
}
