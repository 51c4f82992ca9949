/*
 * Provides the Fragment binding inside the VolumeDialog subcomponent. get() obtains a VolumeDialog
 * from its provider and returns what VolumeFragmentInstanceModule.provideFragment makes of it,
 * after a null check. create builds the factory, and the static provideFragment runs the module
 * call alone.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.ui.volume.VolumeDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_VolumeFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.VolumeFragmentInstanceModule module;

  /**
   * Gives the dialog that is passed to the module and is queried on each get().
   */
  private final Provider<VolumeDialog> volumeDialogProvider;

  public SupportFragmentBindingModule_VolumeFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.VolumeFragmentInstanceModule module,
      Provider<VolumeDialog> volumeDialogProvider) {
    this.module = module;
    this.volumeDialogProvider = volumeDialogProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, volumeDialogProvider.get());
  }

  public static SupportFragmentBindingModule_VolumeFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.VolumeFragmentInstanceModule module,
      Provider<VolumeDialog> volumeDialogProvider) {
    return new SupportFragmentBindingModule_VolumeFragmentInstanceModule_ProvideFragmentFactory(module, volumeDialogProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.VolumeFragmentInstanceModule instance,
      VolumeDialog volumeDialog) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, instead
    // of passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(volumeDialog));
  }
}
