/*
 * Fills the progressDialog field of a DownloadSettingAutomaticFragment from a ProgressDialog
 * provider. injectMembers asks the provider for a dialog on each call and hands it to the static
 * injectProgressDialog, which can also be called directly with a dialog already in hand.
 */
package com.zalvono.dsaudio.ui.settings;

import android.app.ProgressDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DownloadSettingAutomaticFragment_MembersInjector implements MembersInjector<DownloadSettingAutomaticFragment> {
  private final Provider<ProgressDialog> progressDialogProvider;

  public DownloadSettingAutomaticFragment_MembersInjector(
      Provider<ProgressDialog> progressDialogProvider) {
    this.progressDialogProvider = progressDialogProvider;
  }

  public static MembersInjector<DownloadSettingAutomaticFragment> create(
      Provider<ProgressDialog> progressDialogProvider) {
    return new DownloadSettingAutomaticFragment_MembersInjector(progressDialogProvider);
  }

  @Override
  public void injectMembers(DownloadSettingAutomaticFragment instance) {
    injectProgressDialog(instance, progressDialogProvider.get());
  }

  // Assigns the field directly, replacing any dialog set before; this needs the field to be
  // reachable from this package.
  public static void injectProgressDialog(DownloadSettingAutomaticFragment instance,
      ProgressDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }
}
