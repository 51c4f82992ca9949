package com.zalvono.dsaudio.fragment;

import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/** The songs of a playlist (KEY_ID), in the playlist's order. */
public class PlaylistSongFragment extends ContentFragment {
    @Inject
    AudioDatabaseUtils mAudioDatabaseUtils;

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        String id = getArguments() == null ? "" : getArguments().getString(KEY_ID, "");
        return cache().doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "getinfo",
                Collections.singletonMap(KEY_ID, id));
    }

    @Override
    protected String getSubtitle(Item item) {
        return item instanceof SongItem ? item.getTipMaster() + " - " + item.getTipSlave() : "";
    }
}
