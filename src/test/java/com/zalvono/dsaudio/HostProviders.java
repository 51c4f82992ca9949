package com.zalvono.dsaudio;

import android.content.ContentProviderClient;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric starts a manifest provider on its first use, where a device starts it with the app:
 * this starts the one that hands the application context to the library code.
 */
public final class HostProviders {
    private HostProviders() {
    }

    public static void start() {
        // Acquiring by authority makes Robolectric create the provider. The client is closed at
        // once, since only the creation matters.
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.zalvono.dsaudio.sylib.utilities.contextinitprovider");
        // Null when no provider is registered under that authority.
        if (client != null) {
            client.close();
        }
    }
}
