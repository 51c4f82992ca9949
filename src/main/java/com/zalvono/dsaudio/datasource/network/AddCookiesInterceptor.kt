package com.zalvono.dsaudio.datasource.network

import java.net.CookieStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the cookies kept for the request's URL (the session cookie among them) with each request,
 * for clients such as the image loader's that have no cookie jar of their own.
 */
class AddCookiesInterceptor(private val cookieStore: CookieStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookies = cookieStore.get(request.url.toUri())
        // With no cookie stored for this URL, the request goes out unchanged rather than with an
        // empty Cookie header.
        if (cookies.isEmpty()) {
            return chain.proceed(request)
        }
        val header = cookies.joinToString("; ") { "${it.name}=${it.value}" }
        // header() replaces any Cookie header the request already had.
        return chain.proceed(request.newBuilder().header("Cookie", header).build())
    }
}
