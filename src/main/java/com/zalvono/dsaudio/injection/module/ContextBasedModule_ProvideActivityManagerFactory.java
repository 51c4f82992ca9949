/*
 * Supplies the ActivityManager binding. Each call to get asks contextProvider for a Context and
 * gives it to ContextBasedModule.provideActivityManager. The manager therefore comes from
 * whichever Context the component binds, such as an Activity or the Application.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideActivityManagerFactory implements Factory<ActivityManager> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideActivityManagerFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityManager get() {
    // The Context is resolved on each call, so no manager or context is kept between calls.
    return provideActivityManager(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideActivityManagerFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideActivityManagerFactory(module, contextProvider);
  }

  public static ActivityManager provideActivityManager(ContextBasedModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // injection target.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityManager(context));
  }
}
