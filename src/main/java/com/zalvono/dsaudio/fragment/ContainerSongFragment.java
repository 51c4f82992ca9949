/*
 * Builds the song list of a container or search screen. onCreateView fills the album header from
 * the filters of the arguments. loadItems picks its source by login state and keyword: the local
 * database when logged out, a search through the cache when a keyword is given, and otherwise the
 * server's song list for the filters. showItems writes the song count into the same header, and
 * downloadAll sends an album as one task when the filters name one.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.provider.DatabaseAccesser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The songs of a container (an album, or whatever the filters of the arguments select) or of a
 * search keyword; an album shows its cover, title and artist above the songs.
 */
public class ContainerSongFragment extends ContainerFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, so mBinding and its hidden detail header exist before the
        // header fields are filled.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Map<String, String> filters = getFilters();
        // Only an album filter shows the header; with any other filter it stays hidden, as the
        // base class left it.
        if (filters.containsKey("album")) {
            mBinding.contentDetailLayoutPort.getRoot().setVisibility(View.VISIBLE);
            mBinding.contentDetailLayoutPort.contentAlbum.setText(filters.get("album"));
            mBinding.contentDetailLayoutPort.contentArtist.setText(filters.get("album_artist"));
            mBinding.contentDetailLayoutPort.contentRating.getRoot().setVisibility(View.GONE);
            // All the filters go into the cover URL as its parameters; a null URL leaves the cover
            // view untouched.
            String cover = ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_COVER, "getcover", filters);
            if (cover != null) {
                mBinding.contentDetailLayoutPort.contentCover.setImageURI(cover);
            }
        }
        return view;
    }

    /** An album downloads as one. */
    @Override
    public void downloadAll() {
        Map<String, String> filters = getFilters();
        if (filters.containsKey("album")) {
            taskMgr.addAlbum(filters.get("album"), filters.get("album_artist"));
        } else {
            super.downloadAll();
        }
    }

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        // The keyword is read before the login check, so an offline search filters the downloaded
        // songs by the same keyword.
        String keyword = getArguments() == null ? null : getArguments().getString(KEY_KEYWORD);
        if (!Common.isLogin()) {
            return offlineSongs(keyword);
        }
        if (keyword != null) {
            return cache().doSearch(keyword);
        }
        return cache().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list", getFilters());
    }

    /** Offline: the downloaded songs whose title, artist or album hold the keyword (all without one). */
    private static List<SongItem> offlineSongs(String keyword) {
        DatabaseAccesser accesser = DatabaseAccesser.getInstance();
        List<SongItem> songs = new ArrayList<>();
        try {
            // Both the key and the joined fields are lower-cased with Locale.ROOT, so the match
            // ignores case: "beat" matches a title "Beatles".
            String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
            for (SongItem song : accesser.loadAllSongs()) {
                // The newline between the fields keeps a keyword without a newline from matching
                // across the end of one field and the start of the next.
                if ((song.getTitle() + "\n" + song.getTipMaster() + "\n" + song.getTipSlave()).toLowerCase(Locale.ROOT).contains(key)) {
                    songs.add(song);
                }
            }
        } finally {
            // Closing in finally releases the accesser even when loading throws; the exception
            // then reaches the error handler of reload.
            accesser.close();
        }
        return songs;
    }

    @Override
    protected void showItems(List<? extends Item> items) {
        super.showItems(items);
        // The count is the size of all items, which in this list are songs; the null check covers
        // a view destroyed before the result arrived.
        if (mBinding != null) {
            mBinding.contentDetailLayoutPort.contentMusic.setText(
                    getResources().getQuantityString(R.plurals.library_songs, items.size(), items.size()));
        }
    }
}
