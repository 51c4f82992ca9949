/*
 * Provides AppCompatActivity within the LoginActivity subcomponent by passing the LoginActivity
 * from loginActivityProvider to the module's appCompatActivity method. create returns a factory
 * that can be reused across calls. The static appCompatActivity performs the same conversion once,
 * for a LoginActivity already in hand.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.LoginActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_LoginActivityInstanceModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.LoginActivityInstanceModule module;

  private final Provider<LoginActivity> loginActivityProvider;

  public ActivityBindingModule_LoginActivityInstanceModule_AppCompatActivityFactory(
      ActivityBindingModule.LoginActivityInstanceModule module,
      Provider<LoginActivity> loginActivityProvider) {
    this.module = module;
    this.loginActivityProvider = loginActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The provider is read on every call, and no result is kept between calls.
    return appCompatActivity(module, loginActivityProvider.get());
  }

  public static ActivityBindingModule_LoginActivityInstanceModule_AppCompatActivityFactory create(
      ActivityBindingModule.LoginActivityInstanceModule module,
      Provider<LoginActivity> loginActivityProvider) {
    return new ActivityBindingModule_LoginActivityInstanceModule_AppCompatActivityFactory(module, loginActivityProvider);
  }

  public static AppCompatActivity appCompatActivity(
      ActivityBindingModule.LoginActivityInstanceModule instance, LoginActivity loginActivity) {
    // If the module method returns null, NullPointerException is thrown at this point, so
    // dependents never receive a null activity.
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(loginActivity));
  }
}
