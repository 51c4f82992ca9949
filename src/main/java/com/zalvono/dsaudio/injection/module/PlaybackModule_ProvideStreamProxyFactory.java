/*
 * Supplies a StreamProxy from PlaybackModule.provideStreamProxy, which takes a PreDownloader and
 * an OkHttpClient. Each get first resolves both dependencies from their providers. It then passes
 * them to the static method, which rejects a null result.
 */
package com.zalvono.dsaudio.injection.module;

import com.zalvono.dsaudio.proxy.PreDownloader;
import com.zalvono.dsaudio.proxy.StreamProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PlaybackModule_ProvideStreamProxyFactory implements Factory<StreamProxy> {
  private final PlaybackModule module;

  private final Provider<PreDownloader> preDownloaderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public PlaybackModule_ProvideStreamProxyFactory(PlaybackModule module,
      Provider<PreDownloader> preDownloaderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.preDownloaderProvider = preDownloaderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public StreamProxy get() {
    // Both dependencies are resolved on each call before the module method runs, so a failure in
    // either provider surfaces here before any StreamProxy is built.
    return provideStreamProxy(module, preDownloaderProvider.get(), clientProvider.get());
  }

  public static PlaybackModule_ProvideStreamProxyFactory create(PlaybackModule module,
      Provider<PreDownloader> preDownloaderProvider, Provider<OkHttpClient> clientProvider) {
    return new PlaybackModule_ProvideStreamProxyFactory(module, preDownloaderProvider, clientProvider);
  }

  public static StreamProxy provideStreamProxy(PlaybackModule instance,
      PreDownloader preDownloader, OkHttpClient client) {
    // A null return from provideStreamProxy is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideStreamProxy(preDownloader, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
