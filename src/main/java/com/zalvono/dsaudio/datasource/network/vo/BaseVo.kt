package com.zalvono.dsaudio.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every web API reply: success, and the error code when it failed. Subclasses add
 * their own typed data.
 */
open class BaseVo {
    /**
     * A reply without this field reads false, so it counts as failed.
     */
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("error")
    var error: ErrorVo? = null

    class ErrorVo {
        /**
         * 0 when the reply gives no code.
         */
        @SerializedName("code")
        var code: Int = 0
    }
}
