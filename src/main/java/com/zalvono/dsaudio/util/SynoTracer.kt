package com.zalvono.dsaudio.util

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SynoTracer @Inject constructor() {
    /**
     * Currently does nothing; callers can invoke it safely at startup.
     */
    fun init() {
        // Any tracer should put its initialization codes here
    }
}
