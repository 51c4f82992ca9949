/*
 * Supplies the ContentResolver binding. Each call to get takes a Context from contextProvider and
 * delegates to ContextBasedModule.provideContentResolver, so the resolver is tied to whichever
 * Context the enclosing component binds.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideContentResolverFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // The Context is fetched from its provider every time, so scoping of the resolver depends on
    // that provider.
    return provideContentResolver(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideContentResolverFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideContentResolverFactory(module, contextProvider);
  }

  public static ContentResolver provideContentResolver(ContextBasedModule instance, Context context) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException, and
    // a null resolver is never returned.
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
