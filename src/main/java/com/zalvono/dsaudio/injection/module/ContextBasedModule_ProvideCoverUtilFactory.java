/*
 * Supplies the CoverUtil binding. Each call to get takes the bound Context from contextProvider
 * and passes it to ContextBasedModule.provideCoverUtil, returning the result after a non-null
 * check.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import com.zalvono.dsaudio.util.CoverUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideCoverUtilFactory implements Factory<CoverUtil> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideCoverUtilFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CoverUtil get() {
    // The Context is resolved on every call, and this factory stores no CoverUtil between calls.
    return provideCoverUtil(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideCoverUtilFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideCoverUtilFactory(module, contextProvider);
  }

  public static CoverUtil provideCoverUtil(ContextBasedModule instance, Context context) {
    // A null CoverUtil from the module is reported as a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCoverUtil(context));
  }
}
