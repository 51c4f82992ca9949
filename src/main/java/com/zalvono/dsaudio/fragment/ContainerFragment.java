/*
 * Lists one level of the library through a call that apiAndKey picks by mode. The call gets the
 * filters from the KEY_FILTER argument bundle plus any search keyword. Each JSON row becomes an
 * Item whose id is the raw name and whose title falls back to an unknown label. itemFilters adds
 * the item's own name, plus the album artist for albums, to the list's filters. Those filters
 * build both the cover URL and the next level's KEY_FILTER bundle, so each level narrows the one
 * before it.
 */
package com.zalvono.dsaudio.fragment;

import android.os.Bundle;

import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of artists, albums, composers or genres, within the filters of its arguments (e.g. the
 * albums of an artist) or of a search keyword. An artist, composer or genre opens its albums; an
 * album opens its songs.
 */
public class ContainerFragment extends ContentFragment {
    /**
     * Read from each row into the item, and sent with album filters alongside the album name.
     */
    private static final String KEY_ALBUM_ARTIST = "album_artist";

    /** The Audio Station API of the list, the filter key its items set for what they open and the title of an untagged item. */
    private String[] apiAndKey() {
        // MODE_DEFAULT_GENRE shares the genre call. Every other mode, search modes included, lists
        // albums.
        switch (getMode()) {
            case MODE_ARTIST:
                return new String[]{AudioStationAPI.SYNO_AUDIOSTATION_ARTIST, "artist", getString(R.string.unknown_artist)};
            case MODE_COMPOSER:
                return new String[]{AudioStationAPI.SYNO_AUDIOSTATION_COMPOSER, "composer", getString(R.string.unknown_composer)};
            case MODE_GENRE:
            case MODE_DEFAULT_GENRE:
                return new String[]{AudioStationAPI.SYNO_AUDIOSTATION_GENRE, "genre", getString(R.string.unknown_genre)};
            default:
                return new String[]{AudioStationAPI.SYNO_AUDIOSTATION_ALBUM, "album", getString(R.string.unknown_album)};
        }
    }

    /** The filters of the arguments. */
    protected Map<String, String> getFilters() {
        // Each call builds a new map, so callers can add keys without touching the arguments.
        // LinkedHashMap keeps the bundle's key order.
        Map<String, String> params = new LinkedHashMap<>();
        Bundle filter = getArguments() == null ? null : getArguments().getBundle(KEY_FILTER);
        if (filter != null) {
            for (String key : filter.keySet()) {
                // Bundle.getString gives null for a key that holds a non-string value.
                params.put(key, filter.getString(key));
            }
        }
        return params;
    }

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        Map<String, String> params = getFilters();
        String keyword = getArguments() == null ? null : getArguments().getString(KEY_KEYWORD);
        if (keyword != null) {
            params.put(KEY_KEYWORD, keyword);
        }
        String[] apiAndKey = apiAndKey();
        JSONArray items = cache().doEnumItems(apiAndKey[0], "list", params);
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            String name = json.optString("name");
            int count = json.optInt("count");
            // The id keeps the raw name even when it is empty, so an untagged row is filtered by
            // an empty value while its title shows, say, the unknown-artist text.
            list.add(new Item(Item.ItemType.CONTAINER_MODE, name, name.isEmpty() ? apiAndKey[2] : name, json.optString(KEY_ALBUM_ARTIST),
                    SynoContextProvider.get().getResources().getQuantityString(R.plurals.library_songs, count, count)));
        }
        return list;
    }

    @Override
    protected String getSubtitle(Item item) {
        // Falls back to the slave tip when the master tip is empty.
        return item.getTipMaster().isEmpty() ? item.getTipSlave() : item.getTipMaster();
    }

    /** The filters that select the songs of the item: those of the list and the item's name. */
    private Map<String, String> itemFilters(Item item) {
        Map<String, String> filters = getFilters();
        String key = apiAndKey()[1];
        // For example, item "X" in an artist list adds artist=X to the list's own filters.
        filters.put(key, item.getID());
        if ("album".equals(key)) {
            filters.put(KEY_ALBUM_ARTIST, item.getTipMaster());
        }
        return filters;
    }

    @Override
    protected String getCoverUrl(Item item) {
        // A SongItem keeps the parent's cover; containers ask the cover call with the same filters
        // their click would pass on.
        return item instanceof SongItem ? super.getCoverUrl(item)
                : ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_COVER, "getcover", itemFilters(item));
    }

    @Override
    protected void onItemClick(Item item) {
        boolean album = "album".equals(apiAndKey()[1]);
        // It counts as a search when the mode has the SEARCH_ prefix or a keyword argument is
        // present, so the next level stays in search mode.
        boolean search = getMode().startsWith("SEARCH_")
                || (getArguments() != null && getArguments().getString(KEY_KEYWORD) != null);
        // An album opens its songs; an artist, composer or genre opens its albums.
        Bundle bundle = createBundle(album ? (search ? "SEARCH_ALBUM_MODE" : MODE_SONG)
                : (search ? "SEARCH_ARTIST_MODE" : MODE_ALBUM), item.getTitle());
        Bundle filter = new Bundle();
        for (Map.Entry<String, String> entry : itemFilters(item).entrySet()) {
            filter.putString(entry.getKey(), entry.getValue());
        }
        bundle.putBundle(KEY_FILTER, filter);
        openContainer(bundle);
    }
}
