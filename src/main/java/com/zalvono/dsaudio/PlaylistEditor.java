package com.zalvono.dsaudio;

import com.zalvono.dsaudio.item.PlaylistItem;
import com.zalvono.dsaudio.vos.base.BaseCreatePlaylistResponseVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Changes to a playlist of the server.
 */
public class PlaylistEditor {

    /** Renames the playlist; the reply's id is the playlist's id from now on (it may change). */
    public static BaseCreatePlaylistResponseVo doRenamePlaylist(PlaylistItem playlist, String name,
            ConnectionManager.GetHttpPost getHttpPost) {
        // The playlist item itself is not changed here; the caller takes the new id from the
        // reply.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", playlist.getID());
        params.put("name", name);
        return ConnectionManager.doPlaylistCall("rename", params, getHttpPost);
    }
}
