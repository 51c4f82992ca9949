/*
 * Provides a Fragment inside the PlaylistSongFragment subcomponent by taking a
 * PlaylistSongFragment from its provider and passing it to
 * PlaylistSongFragmentInstanceModule.provideFragment. get() does this on each request, create
 * builds the factory, and the static provideFragment runs the module call on its own with a null
 * check.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.PlaylistSongFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlaylistSongFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  /**
   * Module instance whose provideFragment method turns the fragment into the Fragment result;
   * every get() call uses it.
   */
  private final SupportFragmentBindingModule.PlaylistSongFragmentInstanceModule module;

  private final Provider<PlaylistSongFragment> playlistSongFragmentProvider;

  public SupportFragmentBindingModule_PlaylistSongFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.PlaylistSongFragmentInstanceModule module,
      Provider<PlaylistSongFragment> playlistSongFragmentProvider) {
    this.module = module;
    this.playlistSongFragmentProvider = playlistSongFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, playlistSongFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PlaylistSongFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.PlaylistSongFragmentInstanceModule module,
      Provider<PlaylistSongFragment> playlistSongFragmentProvider) {
    return new SupportFragmentBindingModule_PlaylistSongFragmentInstanceModule_ProvideFragmentFactory(module, playlistSongFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.PlaylistSongFragmentInstanceModule instance,
      PlaylistSongFragment playlistSongFragment) {
    // checkNotNullFromProvides raises a NullPointerException if the module returns null, which
    // keeps null out of the Fragment binding.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(playlistSongFragment));
  }
}
