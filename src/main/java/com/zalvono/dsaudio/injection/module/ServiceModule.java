/*
 * Supplies a service's Context and the playback-related objects built from it, for the
 * subcomponents that ServiceBindingModule creates.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.zalvono.dsaudio.injection.Constants;

import javax.inject.Named;

import dagger.Provides;

/**
 * Context-based bindings of a service resolve against the service itself; the playback
 * notification and the Wi-Fi lock that keeps streaming alive come from here.
 */
@dagger.Module(includes = ContextBasedModule.class)
public class ServiceModule {
    private static final String WIFI_LOCK_TAG = "dsaudio_playback";

    /**
     * The Service comes from the instance module of the service being injected; exposing it as
     * Context feeds ContextBasedModule.
     */
    @Provides
    Context provideContext(Service service) {
        return service;
    }

    @Provides
    NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    WifiManager.WifiLock provideWifiLock(Context context) {
        // The Wi-Fi service is fetched from the application context. Each injection creates a new
        // high-performance lock, which holds nothing until acquire() is called.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_LOCK_TAG);
    }

    @Provides
    @Named(Constants.NOTIFICATION_CHANNEL_PLAYBACK)
    String providePlaybackChannelId() {
        return Constants.NOTIFICATION_CHANNEL_PLAYBACK;
    }
}
