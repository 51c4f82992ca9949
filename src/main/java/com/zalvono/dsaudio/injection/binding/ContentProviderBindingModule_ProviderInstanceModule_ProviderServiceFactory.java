/*
 * Supplies a ContentProvider by passing the result of a Provider of ContentProvider to
 * ProviderInstanceModule.providerService. The static helper performs the call and rejects a null
 * return, and create() wraps the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.ContentProvider;

import com.zalvono.dsaudio.injection.binding.ContentProviderBindingModule.ProviderInstanceModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentProviderBindingModule_ProviderInstanceModule_ProviderServiceFactory implements Factory<ContentProvider> {
  private final ProviderInstanceModule module;

  private final Provider<ContentProvider> contentProvider;

  public ContentProviderBindingModule_ProviderInstanceModule_ProviderServiceFactory(
      ProviderInstanceModule module,
      Provider<ContentProvider> contentProvider) {
    this.module = module;
    this.contentProvider = contentProvider;
  }

  @Override
  public ContentProvider get() {
    // Each call asks contentProvider for an instance and passes it straight to the module method.
    return providerService(module, contentProvider.get());
  }

  public static ContentProviderBindingModule_ProviderInstanceModule_ProviderServiceFactory create(
      ProviderInstanceModule module, Provider<ContentProvider> contentProvider) {
    return new ContentProviderBindingModule_ProviderInstanceModule_ProviderServiceFactory(module, contentProvider);
  }

  /**
   * Callable directly when the module and the ContentProvider are already at hand.
   */
  public static ContentProvider providerService(ProviderInstanceModule instance,
      ContentProvider contentProvider) {
    // checkNotNullFromProvides throws a NullPointerException if providerService returns null.
    return Preconditions.checkNotNullFromProvides(instance.providerService(contentProvider));
  }
}
