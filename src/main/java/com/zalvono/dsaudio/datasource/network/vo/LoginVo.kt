package com.zalvono.dsaudio.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * Reply of SYNO.API.Auth login: the session id, the device token given when the device is trusted
 * (empty otherwise) and whether the login went through the portal port.
 */
class LoginVo : BaseVo() {
    @SerializedName("data")
    var data: LoginData? = null

    class LoginData {
        /**
         * Kept by ConnectionManager so logout can end this session.
         */
        @SerializedName("sid")
        var sid: String? = null

        /**
         * Null or empty means no token, and ConnectionManager keeps any token stored before.
         */
        @SerializedName("did")
        var did: String? = null

        @SerializedName("is_portal_port")
        var isPortalPort: Boolean = false
    }
}
