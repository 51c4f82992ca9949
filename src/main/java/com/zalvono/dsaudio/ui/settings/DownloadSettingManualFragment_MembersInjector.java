/*
 * Fills the progressDialog field of a DownloadSettingManualFragment from a ProgressDialog
 * provider. injectMembers fetches a dialog from the provider on each call and passes it to the
 * static injectProgressDialog, which can also be used on its own.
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
public final class DownloadSettingManualFragment_MembersInjector implements MembersInjector<DownloadSettingManualFragment> {
  private final Provider<ProgressDialog> progressDialogProvider;

  public DownloadSettingManualFragment_MembersInjector(
      Provider<ProgressDialog> progressDialogProvider) {
    this.progressDialogProvider = progressDialogProvider;
  }

  public static MembersInjector<DownloadSettingManualFragment> create(
      Provider<ProgressDialog> progressDialogProvider) {
    return new DownloadSettingManualFragment_MembersInjector(progressDialogProvider);
  }

  @Override
  public void injectMembers(DownloadSettingManualFragment instance) {
    injectProgressDialog(instance, progressDialogProvider.get());
  }

  // Plain field assignment that overwrites any earlier dialog; the field must be visible within
  // this package.
  public static void injectProgressDialog(DownloadSettingManualFragment instance,
      ProgressDialog progressDialog) {
    instance.progressDialog = progressDialog;
  }
}
