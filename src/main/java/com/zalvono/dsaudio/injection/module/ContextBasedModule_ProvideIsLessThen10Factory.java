/*
 * Supplies a Boolean binding computed by ContextBasedModule.provideIsLessThen10 from the bound
 * Context. Each call to get fetches the Context and recomputes the flag.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideIsLessThen10Factory implements Factory<Boolean> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideIsLessThen10Factory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The primitive boolean from the static method is autoboxed to Boolean to satisfy
    // Factory<Boolean>.
    return provideIsLessThen10(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideIsLessThen10Factory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideIsLessThen10Factory(module, contextProvider);
  }

  public static boolean provideIsLessThen10(ContextBasedModule instance, Context context) {
    // There is no null check, unlike the object factories, because a primitive boolean cannot be
    // null.
    return instance.provideIsLessThen10(context);
  }
}
