/*
 * Supplies a LyricFragment built from a boolean, lessThen10, through
 * PlayerFragmentInstanceModule.provideLyricFragment, as a Dagger Factory. get reads the Boolean
 * from its provider on every call and forwards it to the static provideLyricFragment, which
 * rejects a null fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.LyricFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideLyricFragmentFactory implements Factory<LyricFragment> {
  private final SupportFragmentBindingModule.PlayerFragmentInstanceModule module;

  private final Provider<Boolean> lessThen10Provider;

  public SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideLyricFragmentFactory(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<Boolean> lessThen10Provider) {
    this.module = module;
    this.lessThen10Provider = lessThen10Provider;
  }

  @Override
  public LyricFragment get() {
    // The Boolean is auto-unboxed to boolean here, so a provider that returns null throws
    // NullPointerException before the module runs.
    return provideLyricFragment(module, lessThen10Provider.get());
  }

  public static SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideLyricFragmentFactory create(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule module,
      Provider<Boolean> lessThen10Provider) {
    return new SupportFragmentBindingModule_PlayerFragmentInstanceModule_ProvideLyricFragmentFactory(module, lessThen10Provider);
  }

  /**
   * Because the parameter is primitive, static callers cannot pass null.
   */
  public static LyricFragment provideLyricFragment(
      SupportFragmentBindingModule.PlayerFragmentInstanceModule instance, boolean lessThen10) {
    return Preconditions.checkNotNullFromProvides(instance.provideLyricFragment(lessThen10));
  }
}
