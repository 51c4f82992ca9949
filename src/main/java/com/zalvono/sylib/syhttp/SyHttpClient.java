package com.zalvono.sylib.syhttp;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.zalvono.sylib.syhttp3.cookieStore.PersistentCookieStore;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The OkHttp 2 client of the help and feedback pages. It shares the Context and the persistent
 * cookie store with the OkHttp 3 client (com.zalvono.sylib.syhttp3.SyHttpClient).
 */
public class SyHttpClient extends OkHttpClient {

    public SyHttpClient() {
        // The Context comes from the OkHttp 3 client. Before setContext is called it is null, and
        // this client then keeps no cookies.
        Context context = com.zalvono.sylib.syhttp3.SyHttpClient.getContext();
        if (context != null) {
            setCookieHandler(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * Stores the Context in the OkHttp 3 client, so both clients read the same one.
     */
    public static void setContext(Context context) {
        com.zalvono.sylib.syhttp3.SyHttpClient.setContext(context);
    }
}
