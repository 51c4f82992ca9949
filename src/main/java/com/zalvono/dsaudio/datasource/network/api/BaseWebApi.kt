package com.zalvono.dsaudio.datasource.network.api

import com.zalvono.dsaudio.R

/**
 * The base of the web APIs the login talks to: version 1, and the message for each error code
 * these APIs can give. A code with no message of its own gets R.string.error_system, which
 * ExceptionInterpreter shows with the code.
 */
abstract class BaseWebApi : WebApi {

    /**
     * Only version 1 of these APIs is requested.
     */
    override fun supportedVersion(): IntArray = intArrayOf(1)

    /**
     * Codes 400 to 411 are the login errors. 401 and 402 share a message, as do 408 and 409. Every
     * other code, 119 among them, falls to error_system.
     */
    override fun errorStringRes(error: Int): Int = when (error) {
        400 -> R.string.error__login__wrong_account_password__action
        401, 402 -> R.string.error__login__no_privilege
        403 -> R.string.error__login__otp_required
        404 -> R.string.error__login__otp_incorrect
        405 -> R.string.error__login__auth_port_invalid
        406 -> R.string.error__login__otp_enforced
        407 -> R.string.error__login__max_tries
        408, 409 -> R.string.error_pwd_expired
        410 -> R.string.error_pwd_must_change
        411 -> R.string.error_account_locked
        else -> R.string.error_system
    }
}
