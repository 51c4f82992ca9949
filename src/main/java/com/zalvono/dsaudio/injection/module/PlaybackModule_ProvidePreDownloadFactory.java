/*
 * Supplies a PreDownloader by calling PlaybackModule.providePreDownload with a Context and an
 * OkHttpClient. get resolves both providers on each call, then delegates to the static method,
 * which rejects a null result.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import com.zalvono.dsaudio.proxy.PreDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PlaybackModule_ProvidePreDownloadFactory implements Factory<PreDownloader> {
  private final PlaybackModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  public PlaybackModule_ProvidePreDownloadFactory(PlaybackModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public PreDownloader get() {
    // The context is resolved before the client, and both are fetched eagerly, so building a
    // PreDownloader requires both providers to succeed first.
    return providePreDownload(module, contextProvider.get(), clientProvider.get());
  }

  public static PlaybackModule_ProvidePreDownloadFactory create(PlaybackModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    return new PlaybackModule_ProvidePreDownloadFactory(module, contextProvider, clientProvider);
  }

  public static PreDownloader providePreDownload(PlaybackModule instance, Context context,
      OkHttpClient client) {
    // If providePreDownload returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.providePreDownload(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
