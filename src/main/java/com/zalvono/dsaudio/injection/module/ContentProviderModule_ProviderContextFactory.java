/*
 * Supplies ContentProviderModule's Context binding. Each call to get takes a ContentProvider from
 * its provider and returns that provider's getContext value through the module.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.ContentProvider;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentProviderModule_ProviderContextFactory implements Factory<Context> {
  private final ContentProviderModule module;

  private final Provider<ContentProvider> contentProvider;

  public ContentProviderModule_ProviderContextFactory(ContentProviderModule module,
      Provider<ContentProvider> contentProvider) {
    this.module = module;
    this.contentProvider = contentProvider;
  }

  @Override
  public Context get() {
    // The ContentProvider is looked up on every call, and the Context is read from it at that
    // moment rather than stored.
    return providerContext(module, contentProvider.get());
  }

  public static ContentProviderModule_ProviderContextFactory create(ContentProviderModule module,
      Provider<ContentProvider> contentProvider) {
    return new ContentProviderModule_ProviderContextFactory(module, contentProvider);
  }

  public static Context providerContext(ContentProviderModule instance,
      ContentProvider contentProvider) {
    // ContentProvider.getContext returns null while the provider is still being constructed. In
    // that case injection fails here with NullPointerException instead of handing out a null
    // Context.
    return Preconditions.checkNotNullFromProvides(instance.providerContext(contentProvider));
  }
}
