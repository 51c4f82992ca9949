/*
 * Turns a ContainerSongFragment into a Fragment binding via
 * ContainerSongFragmentInstanceModule.provideFragment, in Dagger Factory form. Instances hold only
 * the module and a Provider. get resolves the provider at each call, then uses the static
 * provideFragment, so callers that already hold a fragment can get the same checked result without
 * a factory.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.ContainerSongFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_ContainerSongFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.ContainerSongFragmentInstanceModule module;

  private final Provider<ContainerSongFragment> containerSongFragmentProvider;

  public SupportFragmentBindingModule_ContainerSongFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.ContainerSongFragmentInstanceModule module,
      Provider<ContainerSongFragment> containerSongFragmentProvider) {
    this.module = module;
    this.containerSongFragmentProvider = containerSongFragmentProvider;
  }

  /**
   * Nothing is cached: two get calls make two provider lookups and two module calls.
   */
  @Override
  public Fragment get() {
    return provideFragment(module, containerSongFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_ContainerSongFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.ContainerSongFragmentInstanceModule module,
      Provider<ContainerSongFragment> containerSongFragmentProvider) {
    return new SupportFragmentBindingModule_ContainerSongFragmentInstanceModule_ProvideFragmentFactory(module, containerSongFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.ContainerSongFragmentInstanceModule instance,
      ContainerSongFragment containerSongFragment) {
    // A null from the module fails here with NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(containerSongFragment));
  }
}
