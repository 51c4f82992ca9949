/*
 * Obtains the LyricFragment from the provideLyricFragment method of PlayerActivityInstanceModule,
 * feeding it the current PlayerActivity and a boolean flag on each get().
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.PlayerActivity;
import com.zalvono.dsaudio.fragment.LyricFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_PlayerActivityInstanceModule_ProvideLyricFragmentFactory implements Factory<LyricFragment> {
  private final ActivityBindingModule.PlayerActivityInstanceModule module;

  private final Provider<PlayerActivity> activityProvider;

  /**
   * Yields a boxed Boolean; get() unboxes it for the static helper, so a null from this provider
   * raises a NullPointerException before the module is called.
   */
  private final Provider<Boolean> lessThen10Provider;

  public ActivityBindingModule_PlayerActivityInstanceModule_ProvideLyricFragmentFactory(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> activityProvider, Provider<Boolean> lessThen10Provider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.lessThen10Provider = lessThen10Provider;
  }

  @Override
  public LyricFragment get() {
    // Both providers are resolved on every call, so the fragment is built from whatever activity
    // and flag they supply at that moment.
    return provideLyricFragment(module, activityProvider.get(), lessThen10Provider.get());
  }

  public static ActivityBindingModule_PlayerActivityInstanceModule_ProvideLyricFragmentFactory create(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> activityProvider, Provider<Boolean> lessThen10Provider) {
    return new ActivityBindingModule_PlayerActivityInstanceModule_ProvideLyricFragmentFactory(module, activityProvider, lessThen10Provider);
  }

  /**
   * A null fragment from the module method is turned into a NullPointerException with the message
   * below rather than returned.
   */
  public static LyricFragment provideLyricFragment(
      ActivityBindingModule.PlayerActivityInstanceModule instance, PlayerActivity activity,
      boolean lessThen10) {
    return Preconditions.checkNotNull(instance.provideLyricFragment(activity, lessThen10), "Cannot return null from a non-@Nullable @Provides method");
  }
}
