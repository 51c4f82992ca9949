/*
 * Copies dependencies from Dagger providers into the injectable fields of a LoginActivity. One
 * provider per dependency is stored at construction. injectMembers then calls get() on each
 * provider once and writes the result into the activity, setting the androidInjector of the
 * DaggerAppCompatActivity superclass before the activity's own fields. Each public static inject
 * method assigns a single field, so other code can set one field without a full injector.
 */
package com.zalvono.dsaudio;

import android.app.ProgressDialog;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Bound under the is_mobile qualifier. Its Boolean is unboxed when passed to injectMobile, so a
   * null from this provider would throw NullPointerException.
   */
  private final Provider<Boolean> mobileProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<ProgressDialog> mDialogProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Boolean> mobileProvider, Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<ProgressDialog> mDialogProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mobileProvider = mobileProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.mDialogProvider = mDialogProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  /**
   * Static factory with the same argument order as the constructor, returning the instance typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Boolean> mobileProvider, Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<ProgressDialog> mDialogProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new LoginActivity_MembersInjector(androidInjectorProvider, mobileProvider, inputMethodManagerProvider, mDialogProvider, viewModelFactoryProvider, firebaseAnalyticsUtilProvider);
  }

  /**
   * Each call resolves every provider once, so injecting two activities asks each provider twice.
   * Whether the two activities then share an instance is up to the provider.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMobile(instance, mobileProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectMDialog(instance, mDialogProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFirebaseAnalyticsUtil(instance, firebaseAnalyticsUtilProvider.get());
  }

  /**
   * The is_mobile qualifier is recorded on the method. The parameter is a primitive, so callers
   * pass an unboxed value.
   */
  @Named("is_mobile")
  public static void injectMobile(LoginActivity instance, boolean mobile) {
    // Writes the field directly, which requires it to be non-private and reachable from this
    // package.
    instance.mobile = mobile;
  }

  public static void injectInputMethodManager(LoginActivity instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectMDialog(LoginActivity instance, ProgressDialog mDialog) {
    instance.mDialog = mDialog;
  }

  public static void injectViewModelFactory(LoginActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFirebaseAnalyticsUtil(LoginActivity instance,
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    instance.firebaseAnalyticsUtil = firebaseAnalyticsUtil;
  }
}
