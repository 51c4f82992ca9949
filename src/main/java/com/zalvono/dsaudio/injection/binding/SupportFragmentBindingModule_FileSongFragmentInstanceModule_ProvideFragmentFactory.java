/*
 * Yields a Fragment from a FileSongFragment by calling
 * FileSongFragmentInstanceModule.provideFragment, following the Dagger Factory contract. The
 * module and provider are fixed at construction, whether by the public constructor or by create.
 * get pulls the fragment from the provider each time and forwards it to the static
 * provideFragment, where a null result is rejected.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.FileSongFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_FileSongFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.FileSongFragmentInstanceModule module;

  private final Provider<FileSongFragment> fileSongFragmentProvider;

  public SupportFragmentBindingModule_FileSongFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.FileSongFragmentInstanceModule module,
      Provider<FileSongFragment> fileSongFragmentProvider) {
    this.module = module;
    this.fileSongFragmentProvider = fileSongFragmentProvider;
  }

  @Override
  public Fragment get() {
    // The provider is consulted here rather than in the constructor, so no fragment is fetched
    // until a Fragment is asked for.
    return provideFragment(module, fileSongFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_FileSongFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.FileSongFragmentInstanceModule module,
      Provider<FileSongFragment> fileSongFragmentProvider) {
    return new SupportFragmentBindingModule_FileSongFragmentInstanceModule_ProvideFragmentFactory(module, fileSongFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.FileSongFragmentInstanceModule instance,
      FileSongFragment fileSongFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(fileSongFragment));
  }
}
