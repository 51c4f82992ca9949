/*
 * Supplies the PowerManager binding. Each call to get takes a Context from contextProvider and
 * passes it to ContextBasedModule.providePowerManager, and the result must be non-null.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvidePowerManagerFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    // Nothing is cached. Each get goes back to the provider for the current Context.
    return providePowerManager(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvidePowerManagerFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager providePowerManager(ContextBasedModule instance, Context context) {
    // A null PowerManager from the module method is turned into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(instance.providePowerManager(context));
  }
}
