/*
 * Gson maps four JSON booleans onto fields that back the matching getters. The other three getters
 * return constants, so every V5 body reports major version 2, AAC activated and AME not broken.
 */
package com.zalvono.dsaudio.datasource.network.vo.api

import com.google.gson.annotations.SerializedName

class AMEStatusV5Vo : BaseAMEStatusVo() {

    @SerializedName("is_ame_install")
    var isAmeInstall: Boolean = false

    @SerializedName("has_license")
    var hasLicense: Boolean = false

    @SerializedName("need_aac_transcoding")
    var needAacTranscoding: Boolean = false

    @SerializedName("has_aac")
    var hasAac: Boolean = false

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

    /**
     * No version key is mapped for this body, so the version is fixed.
     */
    override fun ameMajorVersion(): Int {
        return 2
    }

    override fun isAacActivated(): Boolean {
        return true
    }

    override fun isAmeBroken(): Boolean {
        return false
    }
}
