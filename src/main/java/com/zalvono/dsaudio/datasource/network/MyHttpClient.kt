package com.zalvono.dsaudio.datasource.network

import com.zalvono.sylib.syhttp3.SyHttpClient
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client: the library client (relay, certificate fingerprints) with the session
 * cookies kept in the given store, the certificate check as set, and the timeout in seconds.
 */
class MyHttpClient(
    cookieStore: CookieStore,
    verifyCertificate: Boolean,
    timeoutSeconds: Long
) : SyHttpClient(false) {

    init {
        // ACCEPT_ALL keeps every cookie the server sets, the session cookie among them, in the
        // given store.
        setCookieHandler(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))
        setVerifyCertificate(verifyCertificate)
        // The same limit applies to connecting and to each read.
        setConnectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        setReadTimeout(timeoutSeconds, TimeUnit.SECONDS)
    }
}
