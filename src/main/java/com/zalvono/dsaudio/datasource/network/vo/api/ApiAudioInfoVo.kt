package com.zalvono.dsaudio.datasource.network.vo.api

import com.google.gson.annotations.SerializedName
import com.zalvono.dsaudio.datasource.network.vo.BaseVo

/**
 * Reply of SYNO.AudioStation.Info getinfo. The shape of the media-extension status differs with
 * the version asked for, so the data is read by ApiAudioInfoV5Vo or ApiAudioInfoV6Vo.
 */
abstract class ApiAudioInfoVo : BaseVo() {

    /**
     * Null when the reply had no data; the getters then give false, null or 0.
     */
    abstract fun getData(): WebAPIData<BaseAMEStatusVo>?

    val isManager: Boolean
        get() = getData()?.isManager ?: false

    val sid: String?
        get() = getData()?.sid

    val dSid: String?
        get() = getData()?.dSid

    val playingQueueMax: Int
        get() = getData()?.playingQueueMax ?: 0

    class WebAPIData<T : BaseAMEStatusVo> {
        @SerializedName("sid")
        var sid: String? = null

        @SerializedName("dsid")
        var dSid: String? = null

        @SerializedName("is_manager")
        var isManager: Boolean = false

        @SerializedName("playing_queue_max")
        var playingQueueMax: Int = 0

        /**
         * Its type comes from the subclass, since the status shape differs by version.
         */
        @SerializedName("ame")
        var ame: T? = null
    }
}
