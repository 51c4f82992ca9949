/*
 * Fills the injectActivity field of a SettingsFragment with a FragmentActivity from a provider.
 * injectMembers fetches an activity on each call and passes it to the static injectInjectActivity,
 * which can also be used on its own.
 */
package com.zalvono.dsaudio.ui.settings;

import androidx.fragment.app.FragmentActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<FragmentActivity> injectActivityProvider;

  public SettingsFragment_MembersInjector(Provider<FragmentActivity> injectActivityProvider) {
    this.injectActivityProvider = injectActivityProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<FragmentActivity> injectActivityProvider) {
    return new SettingsFragment_MembersInjector(injectActivityProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectInjectActivity(instance, injectActivityProvider.get());
  }

  // Plain assignment that overwrites any activity set before; the field must be visible within
  // this package.
  public static void injectInjectActivity(SettingsFragment instance,
      FragmentActivity injectActivity) {
    instance.injectActivity = injectActivity;
  }
}
