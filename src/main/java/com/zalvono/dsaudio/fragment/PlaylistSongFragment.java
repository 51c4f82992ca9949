/*
 * Lists a playlist's songs by asking the server's playlist getinfo call for the id in the
 * arguments. When the arguments also carry the playlist's bundle, loadItems rebuilds the playlist
 * and passes it through the cache's sharing call. showItems then writes the playlist's title and
 * bundle back into the arguments, and getTitle, isEditable, downloadAll and startEdit read them
 * from there. Without that bundle the list still loads, but editing is off and downloading falls
 * back to the base behaviour.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;

import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.PlaylistItem;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.dsaudio.publicsharing.fragment.EditPlaylistFragment;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The songs of a playlist (KEY_ID), in the playlist's order; its title and Edit follow the
 * playlist's name and link settings on the server, read with the songs.
 */
public class PlaylistSongFragment extends ContentFragment {
    @Inject
    AudioDatabaseUtils mAudioDatabaseUtils;

    /**
     * Set by loadItems only when a playlist bundle is in the arguments; showItems publishes it.
     */
    private PlaylistItem mPlaylist;

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        // With no arguments or no id, the empty string is sent as the id.
        String id = getArguments() == null ? "" : getArguments().getString(KEY_ID, "");
        if (playlist() != null) {
            PlaylistItem playlist = PlaylistItem.fromBundle(playlist());
            // The playlist rebuilt from the arguments goes through the sharing call before it is
            // kept, so the object showItems publishes is the one that call was given.
            cache().doGetPlaylistSharing(playlist);
            mPlaylist = playlist;
        }
        return cache().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "getinfo",
                Collections.singletonMap(KEY_ID, id));
    }

    @Override
    protected void showItems(List<? extends Item> items) {
        // A set mPlaylist implies the arguments exist, since playlist() returns null without them.
        if (mPlaylist != null && mBinding != null) {
            getArguments().putString(KEY_TITLE, mPlaylist.getTitle());
            getArguments().putBundle(PlaylistFragment.KEY_PLAYLIST, mPlaylist.getBundle());
            mBinding.contentTitle.setText(getTitle());
        }
        super.showItems(items);
    }

    @Override
    protected String getSubtitle(Item item) {
        return item instanceof SongItem ? item.getTipMaster() + " - " + item.getTipSlave() : "";
    }

    private Bundle playlist() {
        return getArguments() == null ? null : getArguments().getBundle(PlaylistFragment.KEY_PLAYLIST);
    }

    @Override
    public boolean isEditable() {
        return playlist() != null;
    }

    /** A playlist downloads as one, and is kept offline. */
    @Override
    public void downloadAll() {
        if (playlist() != null) {
            taskMgr.addPlaylist(PlaylistItem.fromBundle(playlist()).getID());
        } else {
            super.downloadAll();
        }
    }

    /** Edit opens the playlist's name and share link settings. */
    @Override
    public void startEdit() {
        // Expects the playlist bundle in the arguments, which is what isEditable() checks.
        EditPlaylistFragment.newInstance(EditPlaylistFragment.generateArguments(PlaylistItem.fromBundle(playlist())))
                .show(requireActivity().getSupportFragmentManager(), TAG_EDIT_PLAYLIST);
    }
}
