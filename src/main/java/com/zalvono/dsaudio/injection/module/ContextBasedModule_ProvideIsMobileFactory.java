/*
 * Supplies a Boolean binding computed by ContextBasedModule.provideIsMobile from the bound
 * Context. Each call to get fetches the Context and evaluates the flag again.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideIsMobileFactory implements Factory<Boolean> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideIsMobileFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The boolean result is autoboxed here to match the Factory<Boolean> return type.
    return provideIsMobile(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideIsMobileFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideIsMobileFactory(module, contextProvider);
  }

  public static boolean provideIsMobile(ContextBasedModule instance, Context context) {
    // A primitive boolean can never be null, so this method skips the not-null check the object
    // factories use.
    return instance.provideIsMobile(context);
  }
}
