package com.zalvono.dsaudio.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * Reply of SYNO.API.Encryption getinfo: the name of the field that carries the cipher text, the
 * name of the time field inside it, the RSA public key (base64 X.509) and the server time in s.
 */
class EncryptVo : BaseVo() {
    @SerializedName("data")
    var data: EncryptData? = null

    class EncryptData {
        @SerializedName("cipherkey")
        var cipherKey: String? = null

        @SerializedName("ciphertoken")
        var cipherToken: String? = null

        @SerializedName("public_key")
        var publicKey: String? = null

        /**
         * Seconds; compared with the device clock to get timeBias. It is 0 when absent.
         */
        @SerializedName("server_time")
        var serverTime: Int = 0
    }
}
