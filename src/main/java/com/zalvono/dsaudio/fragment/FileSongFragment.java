/*
 * Lists one folder. loadItems asks the cache for the folder's entries and turns each into either a
 * directory row or a song. onItemClick opens a directory row as a new folder screen through the
 * parent.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;

import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A folder of the music folder (KEY_ID; none: the top): its sub-folders, then its songs. A
 * sub-folder opens in the parent, whose back step comes back here.
 */
public class FileSongFragment extends ContentFragment {
    @Override
    protected List<? extends Item> loadItems() throws Exception {
        String id = getArguments() == null ? null : getArguments().getString(KEY_ID);
        // Without an id the request has empty parameters and lists the top folder.
        Map<String, String> params = id == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap(KEY_ID, id);
        JSONArray items = cache().doEnumItems(AudioStationAPI.SYNO_AUDIOSTATION_FOLDER, "list", params);
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            // Any entry whose type is not "folder" is parsed as a song.
            if ("folder".equals(json.optString("type"))) {
                list.add(new Item(Item.ItemType.DIRECTORY_MODE, json.optString("id"), json.optString("title")));
            } else {
                SongItem song = SongItem.fromJson(json);
                // Each song's rating goes through the cache before it is listed.
                cache().adjustRating(song);
                list.add(song);
            }
        }
        return list;
    }

    @Override
    protected void onItemClick(Item item) {
        // Only non-song rows reach here; the new bundle has mode MODE_FOLDER, so newInstance again
        // creates a FileSongFragment for the sub-folder.
        Bundle bundle = createBundle(MODE_FOLDER, item.getTitle());
        bundle.putString(KEY_ID, item.getID());
        openContainer(bundle);
    }
}
