/*
 * Login-specific RequestStatus; the lazily built shared cgi instance uses stat 4, equal to
 * STAT_CGI, and carries an exception.
 */
package com.zalvono.dsaudio.datasource

class LoginRequestStatus(stat: Int, itemCount: Int = 1, throwable: Throwable? = null) : RequestStatus(stat, itemCount, throwable) {
    companion object {
        val cgi: LoginRequestStatus by lazy { LoginRequestStatus(4, 1, Exception("cgi login not allowed here")) }
        const val STAT_CGI = 4
    }
}
