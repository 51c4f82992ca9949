/*
 * Requires create-playlist responses to expose an id and a playlist-exists error flag.
 */
package com.zalvono.dsaudio.vos.base

import com.zalvono.dsaudio.datasource.network.vo.BaseVo

abstract class BaseCreatePlaylistResponseVo : BaseVo() {
    abstract val id: String?
    abstract val isErrorPlaylistExist: Boolean
}
