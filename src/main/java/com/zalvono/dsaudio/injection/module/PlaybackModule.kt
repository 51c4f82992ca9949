/*
 * Wires the streaming playback chain: the OkHttpClient taken from ConnectionManager feeds both
 * PreDownloader and StreamProxy. StreamingMediaPlayer gets the proxy through a Provider, and no
 * binding here is scoped.
 */
package com.zalvono.dsaudio.injection.module

import com.zalvono.dsaudio.ConnectionManager

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import android.content.Context
import com.zalvono.dsaudio.mediasession.players.StreamingMediaPlayer
import com.zalvono.dsaudio.proxy.PreDownloader
import com.zalvono.dsaudio.proxy.StreamProxy
import javax.inject.Provider

@Module
class PlaybackModule {
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return ConnectionManager.getHttpClient().client
    }

    @Provides
    fun providePreDownload(context: Context, client: OkHttpClient): PreDownloader = PreDownloader(context, client)

    @Provides
    fun provideStreamProxy(preDownloader: PreDownloader, client: OkHttpClient): StreamProxy = StreamProxy(preDownloader, client)

    @Provides
    fun provideStreamingMediaPlayer(context: Context, proxy: Provider<StreamProxy>): StreamingMediaPlayer =
        StreamingMediaPlayer(context, proxy)
}
