/*
 * Builds an HTTP client from a ConnectionManager with two-minute timeouts, certificate checking
 * taken from its preferences, and a cookie handler over the same cookie store that it also hands
 * to Common.
 */
package com.zalvono.dsaudio.util

import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.datasource.network.ConnectionManager
import com.zalvono.sylib.syhttp3.SyHttpClient
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.util.concurrent.TimeUnit

object SyhttpInitializer {

    @JvmStatic
    fun generateClient(connectionManager: ConnectionManager): SyHttpClient {
        // The cast throws ClassCastException if the manager's store is not a CookieStore.
        Common.setCookieStore(connectionManager.cookieStore as CookieStore)
        return SyHttpClient().apply {
            setConnectTimeout(120_000, TimeUnit.MILLISECONDS)
            setReadTimeout(120_000, TimeUnit.MILLISECONDS)
            // Read once here, so changing the preference later does not affect this client.
            setVerifyCertificate(connectionManager.preferenceManager.isVerifyCertification)
            setCookieHandler(
                CookieManager(
                    connectionManager.cookieStore as CookieStore,
                    CookiePolicy.ACCEPT_ALL
                )
            )
        }.also {
            FlipperUtils.addDebugInterceptors(it)
        }
    }

}
