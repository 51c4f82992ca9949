/*
 * Lists the server's playlists through the playlist call with no filters, turning each row into a
 * personal or shared PlaylistItem with a song-count tip. loadItems also reads, for the current
 * server id, how many playlists are stored offline. showItems then uses that count to extend the
 * title. A click opens the playlist's songs, passing its id and the item's bundle.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.PlaylistItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The playlists of the server, personal and shared; a playlist opens its songs. The title counts
 * the playlists kept offline for this server.
 */
public class PlaylistFragment extends ContentFragment {
    /**
     * Argument key under which the clicked playlist's bundle is passed to the song list.
     */
    public static final String KEY_PLAYLIST = "playlist";

    @Inject
    AudioDatabaseUtils mAudioDatabaseUtils;

    /**
     * Written by loadItems and read by showItems, so the count shown is the one from the most
     * recent load.
     */
    private int mDownloaded;

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        mDownloaded = mAudioDatabaseUtils.loadDownloadedPlaylistCount(Common.getDsId());
        JSONArray items = cache().doEnumItems(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "list",
                Collections.<String, String>emptyMap());
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            // A row without "personal" reads as false and becomes a shared playlist.
            PlaylistItem playlist = PlaylistItem.generatePlaylistWithType(json.optBoolean("personal")
                            ? Item.ItemType.PERSONAL_NORMAL : Item.ItemType.SHARED_NORMAL,
                    json.optString("id"), json.optString("name"));
            playlist.setTipMaster(SynoContextProvider.get().getResources().getQuantityString(R.plurals.library_songs,
                    json.optInt("count"), json.optInt("count")));
            list.add(playlist);
        }
        return list;
    }

    @Override
    protected void showItems(List<? extends Item> items) {
        super.showItems(items);
        // Skipped once the view is gone; with no offline playlists the plain title from super
        // stays.
        if (mBinding != null && mDownloaded > 0) {
            mBinding.contentTitle.setText(getString(R.string.library_playlists_offline, getTitle(), mDownloaded));
        }
    }

    @Override
    protected void onItemClick(Item item) {
        Bundle bundle = createBundle(MODE_PLAYLIST_SONG, item.getTitle());
        bundle.putString(KEY_ID, item.getID());
        // The whole item bundle goes along with the id, so the next level gets the playlist's
        // details as well as its id.
        bundle.putBundle(KEY_PLAYLIST, item.getBundle());
        openContainer(bundle);
    }
}
