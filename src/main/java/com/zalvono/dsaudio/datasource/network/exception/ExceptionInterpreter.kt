/*
 * Turns a throwable into a user-facing error message built from string resources. interpret checks
 * for null, then API errors, then the SSL family, in that order. Anything else goes through an
 * exact-class lookup in exceptionMap and falls back to a generic system error. API errors keep
 * their own resource unless it is the system error, which is then refined by error code.
 */
package com.zalvono.dsaudio.datasource.network.exception

import android.accounts.NetworkErrorException
import android.content.Context
import androidx.annotation.StringRes
import com.zalvono.dsaudio.R
import com.zalvono.sylib.syhttp3.relay.RelayException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object ExceptionInterpreter {
    /**
     * Keys are matched by exact runtime class, not by subtype. A subclass of IOException that is
     * not listed here therefore gets the default resource rather than the IOException entry.
     */
    private val exceptionMap: Map<Class<*>, Int> = mapOf(
        ConnectException::class.java to R.string.error_network_not_available,
        SocketTimeoutException::class.java to R.string.error_timeout,
        SocketException::class.java to R.string.error_network_not_available,
        UnknownHostException::class.java to R.string.error_network_not_available,
        NetworkErrorException::class.java to R.string.error_network_not_available,
        IOException::class.java to R.string.error_network_not_available,
        RelayException::class.java to R.string.error_tunnel_disabled,
        SSLPeerUnverifiedException::class.java to R.string.error_certificate_is_replaced,
        SSLException::class.java to R.string.error_ssl
    )

    fun interpret(context: Context, throwable: Throwable?): String {
        return if(throwable == null) {
            context.getString(R.string.error_unknown)
        } else {
            when(throwable) {
                is ApiException -> {
                    interpretWebApiErrorException(context, throwable)
                }

                is SSLHandshakeException,
                is SSLPeerUnverifiedException,
                is SSLException -> {
                    context.getString(R.string.error_ssl)
                }

                else -> {
                    context.getString(getResIdForConnectionException(throwable, R.string.error_system))
                }
            }
        }
    }

    private fun interpretWebApiErrorException(context: Context, e: ApiException): String {
        var resId = e.resId
        // Only the generic system resource is refined: -101 maps to a dedicated message, and codes
        // above 1 are shown with their number (code 400 becomes the with-code string showing 400).
        // Codes 1, 0 or other negatives keep error_system.
        if (resId == R.string.error_system) {
            if (e.errorCode == -101) {
                resId = R.string.error_audio_package_not_found
            } else if (e.errorCode > 1) {
                // Other known error codes
                return context.getString(R.string.error_with_code, e.errorCode)
            }
        }
        return context.getString(resId)
    }

    @StringRes
    private fun getResIdForConnectionException(e: Throwable, @StringRes defaultResId: Int): Int {
        val c: Class<*> = e::class.java
        return exceptionMap[c] ?: defaultResId
    }
}
