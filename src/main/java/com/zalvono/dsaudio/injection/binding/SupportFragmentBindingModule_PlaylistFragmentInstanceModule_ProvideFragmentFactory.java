/*
 * Supplies the fragment under the general Fragment type inside the PlaylistFragment subcomponent.
 * get() obtains a PlaylistFragment from its provider and routes it through
 * PlaylistFragmentInstanceModule.provideFragment. The static helpers create and provideFragment
 * expose the same steps without a factory instance.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.PlaylistFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlaylistFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.PlaylistFragmentInstanceModule module;

  private final Provider<PlaylistFragment> playlistFragmentProvider;

  public SupportFragmentBindingModule_PlaylistFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.PlaylistFragmentInstanceModule module,
      Provider<PlaylistFragment> playlistFragmentProvider) {
    this.module = module;
    this.playlistFragmentProvider = playlistFragmentProvider;
  }

  @Override
  public Fragment get() {
    // The provider is asked first; if it throws, the module method is never called.
    return provideFragment(module, playlistFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PlaylistFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.PlaylistFragmentInstanceModule module,
      Provider<PlaylistFragment> playlistFragmentProvider) {
    return new SupportFragmentBindingModule_PlaylistFragmentInstanceModule_ProvideFragmentFactory(module, playlistFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.PlaylistFragmentInstanceModule instance,
      PlaylistFragment playlistFragment) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(playlistFragment));
  }
}
