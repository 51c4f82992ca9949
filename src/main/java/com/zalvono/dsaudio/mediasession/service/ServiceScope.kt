/*
 * Gives services one shared coroutine scope on the main thread. Its SupervisorJob keeps one
 * child's failure from cancelling the others, and init swaps in a new job.
 */
package com.zalvono.dsaudio.mediasession.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * ServiceScope provides a coroutine scope for services.
 */
object ServiceScope : CoroutineScope {
    private var mJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main.immediate

    fun init() {
        // The old job is not cancelled, so its coroutines keep running.
        mJob = SupervisorJob()
    }
}
