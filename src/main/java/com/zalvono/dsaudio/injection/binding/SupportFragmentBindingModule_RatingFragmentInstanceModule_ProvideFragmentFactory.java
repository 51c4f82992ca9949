/*
 * Provides the RatingFragment subcomponent's Fragment binding. get() fetches a RatingFragment from
 * its provider and returns RatingFragmentInstanceModule.provideFragment applied to it, checked for
 * null. create builds the factory from a module instance and a provider, and the static
 * provideFragment runs the module call alone.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.RatingFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_RatingFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.RatingFragmentInstanceModule module;

  /**
   * Supplies the fragment argument and is asked again on every get().
   */
  private final Provider<RatingFragment> ratingFragmentProvider;

  public SupportFragmentBindingModule_RatingFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.RatingFragmentInstanceModule module,
      Provider<RatingFragment> ratingFragmentProvider) {
    this.module = module;
    this.ratingFragmentProvider = ratingFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, ratingFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_RatingFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.RatingFragmentInstanceModule module,
      Provider<RatingFragment> ratingFragmentProvider) {
    return new SupportFragmentBindingModule_RatingFragmentInstanceModule_ProvideFragmentFactory(module, ratingFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.RatingFragmentInstanceModule instance,
      RatingFragment ratingFragment) {
    // A null from the module makes checkNotNullFromProvides throw a NullPointerException instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(ratingFragment));
  }
}
