/*
 * Describes a request's state as one of four stat codes, with an item count and, for errors, the
 * cause; the protected constructor leaves the companion as the way to get instances.
 */
package com.zalvono.dsaudio.datasource

open class RequestStatus protected constructor(val stat: Int, val itemCount: Int = 1, val throwable: Throwable? = null) {

    companion object {
        const val STAT_IDLE = 0
        const val STAT_BUSY = 1
        const val STAT_COMPLETE = 2
        const val STAT_ERROR = 3

        /**
         * Idle and busy are single shared instances, created on first use, with itemCount 1.
         */
        val idle: RequestStatus by lazy { RequestStatus(STAT_IDLE) }
        val busy: RequestStatus by lazy { RequestStatus(STAT_BUSY) }
        fun complete(itemCount: Int = 1) = RequestStatus(STAT_COMPLETE, itemCount)
        fun error(throwable: Throwable, itemCount: Int = 1) = RequestStatus(STAT_ERROR, itemCount, throwable)
    }
}
