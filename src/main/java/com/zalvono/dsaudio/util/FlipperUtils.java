package com.zalvono.dsaudio.util;

import android.content.Context;

import com.zalvono.sylib.syhttp3.SyHttpClient;

/**
 * The hook for a desktop debugging inspector (app state and network calls). This build ships no
 * inspector, so there is nothing to start; the client gets the app's own debug interceptors
 * (SynoTracerKt), which are none for now.
 */
public class FlipperUtils {

    /**
     * Does nothing, so calling it at startup has no effect.
     */
    public static void init(Context context) {
    }

    public static void addDebugInterceptors(SyHttpClient client) {
        // Whatever SynoTracerKt adds is all the client gets from here.
        SynoTracerKtKt.addDebugInterceptors(client);
    }
}
