/*
 * Supplies AppCompatActivity within the TaskActivity subcomponent. get hands the TaskActivity from
 * taskActivityProvider to the module's appCompatActivity method and returns the result. create
 * returns a factory for reuse, and the static appCompatActivity covers a single direct conversion.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.download.TaskActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_TaskActivityInstanceModule_AppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.TaskActivityInstanceModule module;

  private final Provider<TaskActivity> taskActivityProvider;

  public ActivityBindingModule_TaskActivityInstanceModule_AppCompatActivityFactory(
      ActivityBindingModule.TaskActivityInstanceModule module,
      Provider<TaskActivity> taskActivityProvider) {
    this.module = module;
    this.taskActivityProvider = taskActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The provider is read on every call, and no activity is kept in this object.
    return appCompatActivity(module, taskActivityProvider.get());
  }

  public static ActivityBindingModule_TaskActivityInstanceModule_AppCompatActivityFactory create(
      ActivityBindingModule.TaskActivityInstanceModule module,
      Provider<TaskActivity> taskActivityProvider) {
    return new ActivityBindingModule_TaskActivityInstanceModule_AppCompatActivityFactory(module, taskActivityProvider);
  }

  public static AppCompatActivity appCompatActivity(
      ActivityBindingModule.TaskActivityInstanceModule instance, TaskActivity taskActivity) {
    // A null returned by the module method raises NullPointerException here, before it can reach
    // anything that injects AppCompatActivity.
    return Preconditions.checkNotNullFromProvides(instance.appCompatActivity(taskActivity));
  }
}
