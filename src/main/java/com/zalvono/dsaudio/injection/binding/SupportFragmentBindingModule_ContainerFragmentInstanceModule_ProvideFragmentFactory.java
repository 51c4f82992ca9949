/*
 * Produces a Fragment for injection by taking a ContainerFragment from a Provider and passing it
 * to ContainerFragmentInstanceModule.provideFragment. Construction, directly or through create,
 * only stores the module and the provider. The work happens in get, which fetches the fragment
 * when called and delegates to the static provideFragment, so both paths share the same null
 * check.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.ContainerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_ContainerFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.ContainerFragmentInstanceModule module;

  /**
   * Read on every get call and never stored, so any reuse of one fragment instance comes from this
   * provider.
   */
  private final Provider<ContainerFragment> containerFragmentProvider;

  public SupportFragmentBindingModule_ContainerFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.ContainerFragmentInstanceModule module,
      Provider<ContainerFragment> containerFragmentProvider) {
    this.module = module;
    this.containerFragmentProvider = containerFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, containerFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_ContainerFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.ContainerFragmentInstanceModule module,
      Provider<ContainerFragment> containerFragmentProvider) {
    return new SupportFragmentBindingModule_ContainerFragmentInstanceModule_ProvideFragmentFactory(module, containerFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.ContainerFragmentInstanceModule instance,
      ContainerFragment containerFragment) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(containerFragment));
  }
}
