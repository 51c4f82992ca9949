/*
 * Exposes a TabletLyricFragment as Fragment within its subcomponent. get() takes one from its
 * provider, hands it to TabletLyricFragmentInstanceModule.provideFragment and returns that result
 * after a null check. The static create builds the factory, and the static provideFragment applies
 * the module call without an instance.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.TabletLyricFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportFragmentBindingModule_TabletLyricFragmentInstanceModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final SupportFragmentBindingModule.TabletLyricFragmentInstanceModule module;

  /**
   * Source of the fragment passed to the module; it is asked once per get() call.
   */
  private final Provider<TabletLyricFragment> tabletLyricFragmentProvider;

  public SupportFragmentBindingModule_TabletLyricFragmentInstanceModule_ProvideFragmentFactory(
      SupportFragmentBindingModule.TabletLyricFragmentInstanceModule module,
      Provider<TabletLyricFragment> tabletLyricFragmentProvider) {
    this.module = module;
    this.tabletLyricFragmentProvider = tabletLyricFragmentProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, tabletLyricFragmentProvider.get());
  }

  public static SupportFragmentBindingModule_TabletLyricFragmentInstanceModule_ProvideFragmentFactory create(
      SupportFragmentBindingModule.TabletLyricFragmentInstanceModule module,
      Provider<TabletLyricFragment> tabletLyricFragmentProvider) {
    return new SupportFragmentBindingModule_TabletLyricFragmentInstanceModule_ProvideFragmentFactory(module, tabletLyricFragmentProvider);
  }

  public static Fragment provideFragment(
      SupportFragmentBindingModule.TabletLyricFragmentInstanceModule instance,
      TabletLyricFragment tabletLyricFragment) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(tabletLyricFragment));
  }
}
