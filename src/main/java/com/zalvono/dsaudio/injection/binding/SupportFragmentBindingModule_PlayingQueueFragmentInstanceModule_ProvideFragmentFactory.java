/*
 * Produces the Fragment binding for a PlayingQueueFragment subcomponent. get() pulls a
 * PlayingQueueFragment from its provider, passes it through
 * PlayingQueueFragmentInstanceModule.provideFragment and returns the result typed as Fragment. The
 * static create and provideFragment methods let code build the factory or apply the module method
 * directly, without an instance.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.PlayingQueueFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlayingQueueFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.PlayingQueueFragmentInstanceModule module;

  /**
   * Queried on every get() call, so each lookup of Fragment costs one lookup of
   * PlayingQueueFragment.
   */
  private final Provider<PlayingQueueFragment> playingQueueFragmentProvider;

  public SupportFragmentBindingModule_PlayingQueueFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.PlayingQueueFragmentInstanceModule module,
      Provider<PlayingQueueFragment> playingQueueFragmentProvider) {
    this.module = module;
    this.playingQueueFragmentProvider = playingQueueFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, playingQueueFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_PlayingQueueFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.PlayingQueueFragmentInstanceModule module,
      Provider<PlayingQueueFragment> playingQueueFragmentProvider) {
    return new SupportFragmentBindingModule_PlayingQueueFragmentInstanceModule_ProvideFragmentFactory(module, playingQueueFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.PlayingQueueFragmentInstanceModule instance,
      PlayingQueueFragment playingQueueFragment) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this binding never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(playingQueueFragment));
  }
}
