package com.zalvono.dsaudio.injection.module

import com.zalvono.dsaudio.ConnectionManager

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class PlaybackModule {
    /**
     * Not cached here; each injection fetches the client ConnectionManager currently holds.
     */
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return ConnectionManager.getHttpClient().client
    }
}
