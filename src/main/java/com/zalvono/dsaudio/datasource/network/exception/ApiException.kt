package com.zalvono.dsaudio.datasource.network.exception

import androidx.annotation.StringRes
import com.zalvono.dsaudio.datasource.network.api.WebApi

/**
 * A web API call that the server answered with an error code (or that the client refused, such as
 * -101 when the audio package is missing). resId is the message the API gives for the code.
 */
class ApiException(val webApi: WebApi, val errorCode: Int) :
    Exception("${webApi.name()}: error $errorCode") {

    /**
     * Looked up once when the exception is made, from the API's own table of codes.
     */
    @StringRes
    val resId: Int = webApi.errorStringRes(errorCode)

    /**
     * The login needs a two-step code: none was given (403) or the one given was wrong (404).
     */
    val isNeedOtpError: Boolean
        get() = errorCode == ERROR_OTP_REQUIRED || errorCode == ERROR_OTP_INVALID

    /**
     * determineForceLogoutError checks the code only, whichever API gave it.
     */
    companion object {
        private const val ERROR_NO_SUCH_API = 102
        private const val ERROR_NO_PERMISSION = 105
        private const val ERROR_SID_NOT_FOUND = 119
        private const val ERROR_OTP_REQUIRED = 403
        private const val ERROR_OTP_INVALID = 404

        /**
         * For an API that is missing from the server's table.
         */
        fun noSuchApi(webApi: WebApi) = ApiException(webApi, ERROR_NO_SUCH_API)

        /**
         * True when the session is gone (no permission or no session id), so the user has to log
         * in again.
         */
        @JvmStatic
        fun determineForceLogoutError(throwable: Throwable?): Boolean =
            throwable is ApiException &&
                (throwable.errorCode == ERROR_NO_PERMISSION || throwable.errorCode == ERROR_SID_NOT_FOUND)
    }
}
