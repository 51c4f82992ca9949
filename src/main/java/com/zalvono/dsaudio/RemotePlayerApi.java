package com.zalvono.dsaudio;

import com.google.gson.Gson;
import com.zalvono.dsaudio.item.ApiRendererItem;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.net.AudioStationAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The players of the server logged in to (SYNO.AudioStation.RemotePlayer, RemotePlayerStatus):
 * the list, the password check of a protected one, and the control of the one chosen.
 */
public class RemotePlayerApi {
    /**
     * Written by setPlayer and read by playerParams, both synchronized, so the id and password are
     * always read as a pair.
     */
    private static String sPlayerId;
    private static String sPassword;

    /** The server's player that plays now, with its password (null when it has none). */
    public static synchronized void setPlayer(String id, String password) {
        sPlayerId = id;
        sPassword = password;
    }

    public static synchronized String getPlayerId() {
        return sPlayerId;
    }

    public static List<ApiRendererItem> list() throws IOException, JSONException {
        JSONObject data = call(AudioStationAPI.SYNO_AUDIOSTATION_REMOTEPLAYER, "list", new LinkedHashMap<>());
        // Copied into an ArrayList because Arrays.asList is fixed-size. A reply without "players"
        // throws JSONException.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(
                data.getJSONArray("players").toString(), ApiRendererItem[].class)));
    }

    /** Whether the password opens the player. */
    public static boolean testPassword(String id, String password) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("password", password);
        try {
            call(AudioStationAPI.SYNO_AUDIOSTATION_REMOTEPLAYER, "testpassword", params);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Gives the chosen player the songs as its queue, playing from index when play is set. */
    public static void updatePlaylist(List<SongItem> songs, int index, boolean play) throws IOException, JSONException {
        // An empty song list sends an empty string.
        StringBuilder ids = new StringBuilder();
        for (SongItem song : songs) {
            // Backslashes are escaped before commas, so the backslash added before a comma is not
            // doubled. For example, ids "a,b" and "c" become "a\,b,c".
            ids.append(ids.length() == 0 ? "" : ",").append(song.getID().replace("\\", "\\\\").replace(",", "\\,"));
        }
        Map<String, String> params = playerParams();
        params.put("songs", ids.toString());
        params.put("updated_index", String.valueOf(index));
        params.put("play", String.valueOf(play));
        call(AudioStationAPI.SYNO_AUDIOSTATION_REMOTEPLAYER, "updateplaylist", params);
    }

    /** action: play, pause, stop, next, prev, seek (value in seconds) or volume (value 0..100). */
    public static void control(String action, String value) throws IOException, JSONException {
        Map<String, String> params = playerParams();
        params.put("action", action);
        if (value != null) {
            params.put("value", value);
        }
        call(AudioStationAPI.SYNO_AUDIOSTATION_REMOTEPLAYER, "control", params);
    }

    /** data:{state (playing, pause or stopped), position (s), index} of the chosen player. */
    public static JSONObject getStatus() throws IOException, JSONException {
        return call(AudioStationAPI.SYNO_AUDIOSTATION_REMOTEPLAYERSTATUS, "getstatus", playerParams());
    }

    private static synchronized Map<String, String> playerParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // The id is null when no player has been set yet.
        params.put("id", sPlayerId);
        if (sPassword != null) {
            params.put("password", sPassword);
        }
        return params;
    }

    /** The reply's data; a reply without success throws. */
    private static JSONObject call(String api, String method, Map<String, String> params) throws IOException, JSONException {
        JSONObject reply = new JSONObject(ConnectionManager.post(api, method, params, null));
        // A missing "success" field counts as failure.
        if (!reply.optBoolean("success")) {
            throw new JSONException(api + " " + method + ": " + reply.optJSONObject("error"));
        }
        JSONObject data = reply.optJSONObject("data");
        // An empty object instead of null, so callers need no null check.
        return data == null ? new JSONObject() : data;
    }
}
