/*
 * Builds PreDownloader instances for dependency injection. On each get() it resolves a Context and
 * an OkHttpClient from their providers and passes both to the constructor.
 */
package com.zalvono.dsaudio.proxy;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PreDownloader_Factory implements Factory<PreDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  public PreDownloader_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public PreDownloader get() {
    // Both providers are queried on every call. Whether the same client instance comes back each
    // time depends on how that provider is scoped, not on this factory.
    return newInstance(contextProvider.get(), clientProvider.get());
  }

  public static PreDownloader_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider) {
    return new PreDownloader_Factory(contextProvider, clientProvider);
  }

  public static PreDownloader newInstance(Context context, OkHttpClient client) {
    return new PreDownloader(context, client);
  }
}
