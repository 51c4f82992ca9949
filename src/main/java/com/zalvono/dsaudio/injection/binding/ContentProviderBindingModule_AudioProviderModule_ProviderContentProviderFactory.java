/*
 * Supplies a ContentProvider inside the AudioProvider subcomponent. get() obtains an AudioProvider
 * from the wrapped Provider and hands it, with the module instance, to the static helper. The
 * helper calls providerContentProvider on the module and refuses a null result.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.ContentProvider;

import com.zalvono.dsaudio.injection.binding.ContentProviderBindingModule.AudioProviderModule;
import com.zalvono.dsaudio.provider.AudioProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentProviderBindingModule_AudioProviderModule_ProviderContentProviderFactory implements Factory<ContentProvider> {
  private final AudioProviderModule module;

  private final Provider<AudioProvider> contentProvider;

  public ContentProviderBindingModule_AudioProviderModule_ProviderContentProviderFactory(
      AudioProviderModule module,
      Provider<AudioProvider> contentProvider) {
    this.module = module;
    this.contentProvider = contentProvider;
  }

  @Override
  public ContentProvider get() {
    // Asks the provider for an AudioProvider on every call; reuse depends on that provider's
    // scoping.
    return providerContentProvider(module, contentProvider.get());
  }

  public static ContentProviderBindingModule_AudioProviderModule_ProviderContentProviderFactory create(
      AudioProviderModule module, Provider<AudioProvider> contentProvider) {
    return new ContentProviderBindingModule_AudioProviderModule_ProviderContentProviderFactory(module, contentProvider);
  }

  /**
   * Lets a caller holding both the module and the AudioProvider skip building a factory.
   */
  public static ContentProvider providerContentProvider(AudioProviderModule instance,
      AudioProvider contentProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.providerContentProvider(contentProvider));
  }
}
