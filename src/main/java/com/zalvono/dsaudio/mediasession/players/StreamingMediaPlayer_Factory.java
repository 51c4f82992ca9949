/*
 * Builds StreamingMediaPlayer instances for dependency injection. It keeps a Context provider and
 * a StreamProxy provider. On each get() it resolves the Context, but it passes the proxy provider
 * itself to the player.
 */
package com.zalvono.dsaudio.mediasession.players;

import android.content.Context;

import com.zalvono.dsaudio.proxy.StreamProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StreamingMediaPlayer_Factory implements Factory<StreamingMediaPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<StreamProxy> proxyProvider;

  public StreamingMediaPlayer_Factory(Provider<Context> contextProvider,
      Provider<StreamProxy> proxyProvider) {
    this.contextProvider = contextProvider;
    this.proxyProvider = proxyProvider;
  }

  @Override
  public StreamingMediaPlayer get() {
    // The Context is resolved here, but the StreamProxy provider is passed on unresolved. The
    // player can then decide when, or whether, to call get() on it.
    return newInstance(contextProvider.get(), proxyProvider);
  }

  public static StreamingMediaPlayer_Factory create(Provider<Context> contextProvider,
      Provider<StreamProxy> proxyProvider) {
    return new StreamingMediaPlayer_Factory(contextProvider, proxyProvider);
  }

  public static StreamingMediaPlayer newInstance(Context context,
      Provider<StreamProxy> proxyProvider) {
    return new StreamingMediaPlayer(context, proxyProvider);
  }
}
