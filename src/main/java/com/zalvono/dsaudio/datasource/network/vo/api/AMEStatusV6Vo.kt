/*
 * Gson maps seven JSON keys onto fields, and each getter simply returns its field. Unlike the V5
 * body, every value, including major version, activation and broken state, comes from the server.
 */
package com.zalvono.dsaudio.datasource.network.vo.api

import com.google.gson.annotations.SerializedName

class AMEStatusV6Vo : BaseAMEStatusVo() {

    @SerializedName("has_license")
    var hasLicense: Boolean = false

    @SerializedName("is_ame_install")
    var isAmeInstall: Boolean = false

    @SerializedName("need_aac_transcoding")
    var needAacTranscoding: Boolean = false

    @SerializedName("has_aac")
    var hasAac: Boolean = false

    /**
     * Applies when the payload omits the key and Gson keeps the initializer, so a missing version
     * reads as 3.
     */
    @SerializedName("ame_major_version")
    var ameMajorVersion: Int = 3

    @SerializedName("is_ame_broken")
    var ameBroken: Boolean = false

    @SerializedName("is_aac_activated")
    var aacActivated: Boolean = false


    override fun hasAac(): Boolean {
        return hasAac
    }

    override fun hasLicense(): Boolean {
        return hasLicense
    }

    override fun isAmeInstalled(): Boolean {
        return isAmeInstall
    }

    override fun needAacTranscoding(): Boolean {
        return needAacTranscoding
    }

    override fun ameMajorVersion(): Int {
        return ameMajorVersion
    }

    override fun isAacActivated(): Boolean {
        return aacActivated
    }

    override fun isAmeBroken(): Boolean {
        return ameBroken
    }
}
