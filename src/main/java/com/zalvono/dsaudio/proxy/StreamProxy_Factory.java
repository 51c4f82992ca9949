/*
 * Builds StreamProxy instances for dependency injection. On each get() it resolves a PreDownloader
 * and an OkHttpClient from their providers and passes both to the constructor.
 */
package com.zalvono.dsaudio.proxy;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class StreamProxy_Factory implements Factory<StreamProxy> {
  private final Provider<PreDownloader> downloaderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public StreamProxy_Factory(Provider<PreDownloader> downloaderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.downloaderProvider = downloaderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public StreamProxy get() {
    // A PreDownloader is fetched again on every get(), so proxies share a downloader only if its
    // provider returns one.
    return newInstance(downloaderProvider.get(), clientProvider.get());
  }

  public static StreamProxy_Factory create(Provider<PreDownloader> downloaderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new StreamProxy_Factory(downloaderProvider, clientProvider);
  }

  public static StreamProxy newInstance(PreDownloader downloader, OkHttpClient client) {
    return new StreamProxy(downloader, client);
  }
}
