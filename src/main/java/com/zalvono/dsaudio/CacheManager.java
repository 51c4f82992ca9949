package com.zalvono.dsaudio;

import android.util.Pair;

import com.zalvono.dsaudio.item.PlaylistItem;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;
import com.zalvono.dsaudio.publicsharing.item.ShareLinkConfig;
import com.zalvono.dsaudio.publicsharing.item.ShareLinkInfo;
import com.zalvono.dsaudio.util.SynoLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the app reads from the server of the login beside the lists: lyrics, song ratings (kept
 * here, by server and song, until the next login) and playlist share links.
 */
public class CacheManager {
    private static final String LOG = CacheManager.class.getSimpleName();
    /**
     * Created eagerly, so getInstance never returns null and needs no lock.
     */
    private static final CacheManager sInstance = new CacheManager();

    /**
     * Concurrent, because ratings are read and written from different threads. Entries stay until
     * clearCache.
     */
    private final Map<String, Integer> mRatings = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so an observer may unregister while observers are being told.
     */
    private final List<OnRatingChangeObserver> mRatingObservers = new CopyOnWriteArrayList<>();

    /** Told of the songs whose rating was read from the server. */
    public interface OnRatingChangeObserver {
        void onRatingChanged(List<SongItem> changedSongs);
    }

    public static CacheManager getInstance() {
        return sInstance;
    }

    /** Forgets what was read from the server before, for a new login. */
    public void clearCache() {
        mRatings.clear();
    }

    public void registerOnRatingChangeObserver(OnRatingChangeObserver observer) {
        mRatingObservers.add(observer);
    }

    public void unregisterOnRatingChangeObserver(OnRatingChangeObserver observer) {
        mRatingObservers.remove(observer);
    }

    private static String ratingKey(SongItem song) {
        // Server id and song id together, e.g. "ds1" and "42" give "ds1/42". The same song id on
        // another server therefore gets no rating.
        return song.getDsId() + "/" + song.getID();
    }

    /**
     * The items of one list call of the api (Artist, Album, Composer, Genre, Folder, Song,
     * Playlist, Radio, Pin list; Playlist getinfo): data.items, the whole list unless the params
     * set offset/limit.
     */
    public JSONArray doEnumItems(String api, String method, Map<String, String> params) throws IOException, JSONException {
        // Copied, so the caller's map, which may be read-only as in doSearch, is never changed. A
        // limit the caller sets is kept; otherwise -1 asks for the whole list.
        Map<String, String> all = new LinkedHashMap<>(params);
        if (!all.containsKey("limit")) {
            all.put("limit", "-1");
        }
        JSONObject reply = new JSONObject(ConnectionManager.post(api, method, all, null));
        if (!reply.optBoolean("success")) {
            JSONObject error = reply.optJSONObject("error");
            // -1 stands for a failed reply that carries no error code.
            throw new IOException(api + " " + method + ": error " + (error == null ? -1 : error.optInt("code", -1)));
        }
        JSONObject data = reply.optJSONObject("data");
        JSONArray items = data == null ? null : data.optJSONArray("items");
        // A reply without data or items gives an empty array, so callers can loop without a null
        // check.
        return items == null ? new JSONArray() : items;
    }

    /** The songs of a list call (Song list with filters or keyword, Playlist getinfo, Radio list). */
    public List<SongItem> doEnumSongs(String api, String method, Map<String, String> params) throws IOException, JSONException {
        JSONArray items = doEnumItems(api, method, params);
        List<SongItem> songs = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Folder entries in the list are skipped; only songs are built.
            if (!"folder".equals(item.optString("type"))) {
                SongItem song = SongItem.fromJson(item);
                // A rating read later through requestToGetRating takes the place of the one in the
                // list.
                adjustRating(song);
                songs.add(song);
            }
        }
        return songs;
    }

    /** A change of the home-page pins (Pin reorder, unpin, rename); whether the server took it. */
    public boolean doEditPins(String method, Map<String, String> params) throws IOException, JSONException {
        return new JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_PIN, method, params, null))
                .optBoolean("success");
    }

    /** The songs whose title, artist or album hold the keyword (Song list keyword). */
    public List<SongItem> doSearch(String keyword) throws IOException, JSONException {
        return doEnumSongs(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "list", Collections.singletonMap("keyword", keyword));
    }

    /** The reply of SYNO.AudioStation.Lyrics get for the song: data:{lyrics}. */
    public JSONObject doEnumLyrics(SongItem song) throws IOException, JSONException {
        return new JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_LYRICS, "get",
                Collections.singletonMap("id", song.getID()), null));
    }

    /** Reads the song's rating from the server into the song and tells the observers. */
    public void requestToGetRating(SongItem song) {
        try {
            // Failures are only logged: the song keeps its rating and observers are not told.
            JSONObject reply = new JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_SONG, "getinfo",
                    Collections.singletonMap("id", song.getID()), null));
            JSONObject data = reply.optJSONObject("data");
            JSONArray items = data == null ? null : data.optJSONArray("items");
            // An unknown song leaves the song, the cache and the observers untouched.
            if (items == null || items.length() == 0) {
                return;
            }
            // optInt gives 0 when the reply has no rating.
            int rating = items.getJSONObject(0).optInt("rating");
            song.setSongRating(rating);
            // Cached before observers run, so an observer that calls adjustRating already sees the
            // new value.
            mRatings.put(ratingKey(song), rating);
            for (OnRatingChangeObserver observer : mRatingObservers) {
                // Each observer gets a one-song list.
                observer.onRatingChanged(Collections.singletonList(song));
            }
        } catch (IOException | JSONException e) {
            SynoLog.e(LOG, "requestToGetRating() failed", e);
        }
    }

    /** Gives the song the rating read last for it, if one was. */
    public void adjustRating(SongItem song) {
        Integer rating = mRatings.get(ratingKey(song));
        if (rating != null) {
            song.setSongRating(rating);
        }
    }

    /**
     * Sets the public link of the playlist as configured (SYNO.AudioStation.Playlist share) and
     * gives whether that worked with the link as the server has it now.
     */
    public Pair<Boolean, ShareLinkInfo> doSharePlaylist(PlaylistItem playlist, ShareLinkConfig config) {
        // A new format per call, because SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits ASCII, e.g. "2024-03-01".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", playlist.getID());
        params.put("enable_sharing", String.valueOf(config.isEnabled()));
        params.put("enable_period", String.valueOf(config.isPeriodEnabled()));
        // Dates are sent only with a period, and a null date is left out of the request.
        if (config.isPeriodEnabled()) {
            if (config.getAvailableDate() != null) {
                params.put("available_date", dateFormat.format(config.getAvailableDate()));
            }
            if (config.getExpiredDate() != null) {
                params.put("expired_date", dateFormat.format(config.getExpiredDate()));
            }
        }
        try {
            JSONObject reply = new JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "share",
                    params, null));
            JSONObject data = reply.optJSONObject("data");
            // A successful reply without data counts as failure.
            if (!reply.optBoolean("success") || data == null) {
                return new Pair<>(false, null);
            }
            String status = data.optString("status");
            // A status other than "invalid" or "expired" leaves both flags false.
            return new Pair<>(true, new ShareLinkInfo("invalid".equals(status), "expired".equals(status),
                    data.optString("name"), data.optString("url"),
                    parseDate(dateFormat, data.optString("available_date")),
                    parseDate(dateFormat, data.optString("expired_date"))));
        } catch (IOException | JSONException e) {
            SynoLog.e(LOG, "doSharePlaylist() failed", e);
            return new Pair<>(false, null);
        }
    }

    /**
     * Reads the playlist's name and public link settings as the server has them
     * (SYNO.AudioStation.Playlist getsharing) into the playlist; it stays as it was when that fails.
     */
    public void doGetPlaylistSharing(PlaylistItem playlist) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            JSONObject data = new JSONObject(ConnectionManager.post(AudioStationAPI.SYNO_AUDIOSTATION_PLAYLIST, "getsharing",
                    Collections.singletonMap("id", playlist.getID()), null)).getJSONObject("data");
            ShareLinkConfig config = new ShareLinkConfig(parseDate(dateFormat, data.optString("available_date")),
                    parseDate(dateFormat, data.optString("expired_date")));
            config.setEnabled(data.optBoolean("enable_sharing"));
            config.setPeriodEnabled(data.optBoolean("enable_period"));
            playlist.setTitle(data.optString("name", playlist.getTitle()));
            playlist.setShareLinkConfig(config);
        } catch (IOException | JSONException e) {
            SynoLog.e(LOG, "doGetPlaylistSharing() failed", e);
        }
    }

    private static Date parseDate(DateFormat dateFormat, String date) {
        try {
            // optString gives "" for a missing field. Both an empty and an unparsable date give
            // null.
            return date.isEmpty() ? null : dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
