package com.zalvono.dsaudio.util

import com.zalvono.sylib.syhttp3.SyHttpClient

/**
 * Currently adds no interceptors, leaving the client unchanged.
 */
fun SyHttpClient.addDebugInterceptors() {
    // Any httpclient interceptor should set here
}
