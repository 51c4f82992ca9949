package com.zalvono.dsaudio.vos

import com.google.gson.annotations.SerializedName
import com.zalvono.dsaudio.vos.base.BaseCreatePlaylistResponseVo

/**
 * Reply of SYNO.AudioStation.Playlist create and rename: data:{id}, the playlist's id after the
 * call; error 1001 means another playlist has the name.
 */
class PlaylistResponseVo : BaseCreatePlaylistResponseVo() {
    @SerializedName("data")
    var data: Data? = null

    override val id: String?
        get() = data?.id

    override val isErrorPlaylistExist: Boolean
        get() = error?.code == ERROR_PLAYLIST_EXIST

    class Data {
        @SerializedName("id")
        var id: String? = null
    }

    companion object {
        const val ERROR_PLAYLIST_EXIST = 1001
    }
}
