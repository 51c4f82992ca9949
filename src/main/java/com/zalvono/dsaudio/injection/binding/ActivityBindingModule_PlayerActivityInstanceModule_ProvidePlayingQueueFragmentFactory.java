/*
 * Obtains the PlayingQueueFragment from the providePlayingQueueFragment method of
 * PlayerActivityInstanceModule, passing the current PlayerActivity each time get() is called.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.PlayerActivity;
import com.zalvono.dsaudio.fragment.PlayingQueueFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_PlayerActivityInstanceModule_ProvidePlayingQueueFragmentFactory implements Factory<PlayingQueueFragment> {
  private final ActivityBindingModule.PlayerActivityInstanceModule module;

  private final Provider<PlayerActivity> activityProvider;

  /**
   * Only stores the module and provider; the activity is not requested until get().
   */
  public ActivityBindingModule_PlayerActivityInstanceModule_ProvidePlayingQueueFragmentFactory(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public PlayingQueueFragment get() {
    // Each call resolves the activity again and asks the module for a fragment; whether that
    // fragment is new depends on the module method.
    return providePlayingQueueFragment(module, activityProvider.get());
  }

  public static ActivityBindingModule_PlayerActivityInstanceModule_ProvidePlayingQueueFragmentFactory create(
      ActivityBindingModule.PlayerActivityInstanceModule module,
      Provider<PlayerActivity> activityProvider) {
    return new ActivityBindingModule_PlayerActivityInstanceModule_ProvidePlayingQueueFragmentFactory(module, activityProvider);
  }

  /**
   * Null from the module is not passed on: checkNotNull throws a NullPointerException carrying
   * this message.
   */
  public static PlayingQueueFragment providePlayingQueueFragment(
      ActivityBindingModule.PlayerActivityInstanceModule instance, PlayerActivity activity) {
    return Preconditions.checkNotNull(instance.providePlayingQueueFragment(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
