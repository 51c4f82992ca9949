/*
 * Supplies a StreamingMediaPlayer from PlaybackModule.provideStreamingMediaPlayer. The Context is
 * resolved on each get, but the StreamProxy is handed over as its Provider. The player can
 * therefore obtain the proxy itself when it asks for one, rather than when the player is built.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer;
import com.zalvono.dsaudio.proxy.StreamProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvideStreamingMediaPlayerFactory implements Factory<StreamingMediaPlayer> {
  private final PlaybackModule module;

  private final Provider<Context> contextProvider;

  private final Provider<StreamProxy> proxyProvider;

  public PlaybackModule_ProvideStreamingMediaPlayerFactory(PlaybackModule module,
      Provider<Context> contextProvider, Provider<StreamProxy> proxyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.proxyProvider = proxyProvider;
  }

  @Override
  public StreamingMediaPlayer get() {
    // proxyProvider is passed without calling get, so no StreamProxy is resolved while the player
    // is being created.
    return provideStreamingMediaPlayer(module, contextProvider.get(), proxyProvider);
  }

  public static PlaybackModule_ProvideStreamingMediaPlayerFactory create(PlaybackModule module,
      Provider<Context> contextProvider, Provider<StreamProxy> proxyProvider) {
    return new PlaybackModule_ProvideStreamingMediaPlayerFactory(module, contextProvider, proxyProvider);
  }

  public static StreamingMediaPlayer provideStreamingMediaPlayer(PlaybackModule instance,
      Context context, Provider<StreamProxy> proxy) {
    // A null player from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideStreamingMediaPlayer(context, proxy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
