/*
 * Part of the NAS stand-in (see NasStandIn): its small JSON data file, written after each change.
 * It holds playlists (with their share-link settings), song ratings and trusted device tokens, the
 * home-page pins (reordered, unpinned and renamed by the app; add them by hand:
 * "pins":[{"id":"pin_1","name":"...","type":"album","criteria":{"album":"..."}}]), the radio
 * stations, which are only read ("radios":[{"id":"radio_1","title":"...","url":"http://..."}]),
 * and the NAS's own players (set with --player; their queue and playback state live in memory).
 */
package com.zalvono.nas;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataFile {
    static final class Share {
        boolean enabled, period;
        String available = "", expired = "", token;
    }

    static final class Playlist {
        String id, name;
        boolean personal = true;
        List<String> songs = new ArrayList<>();
        Share share = new Share();
    }

    /** A player of the NAS; password is null when it has none. The transient fields: its playback. */
    static final class Player {
        String id, name, type = "upnp", password;
        boolean support_seek = true, support_set_volume = true;
        int device_count = 1;
        transient List<String> queue = new ArrayList<>();
        transient int index = -1, volume = 50;
        transient String state = "stopped";
        /** Position (ms) at the time since (ms since the epoch). */
        transient long position, since;
    }

    static final class Content {
        int nextPlaylist = 1;
        List<Playlist> playlists = new ArrayList<>();
        Map<String, Integer> ratings = new LinkedHashMap<>();
        List<String> devices = new ArrayList<>();
        List<JsonObject> radios = new ArrayList<>();
        List<JsonObject> pins = new ArrayList<>();
        List<Player> players = new ArrayList<>();
    }

    private final File file;
    final Content content;

    DataFile(File file) throws IOException {
        this.file = file;
        Content read = file.isFile()
                ? NasStandIn.GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Content.class)
                : null;
        content = read != null ? read : new Content();
    }

    synchronized void save() {
        try {
            Files.write(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(content)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + file, e);
        }
    }

    synchronized boolean isTrustedDevice(String token) {
        return content.devices.contains(token);
    }

    synchronized void trustDevice(String token) {
        content.devices.add(token);
        save();
    }

    /** Adds the player of that name, or sets the password of the one there (--player NAME[:PASSWORD]). */
    synchronized void setPlayer(String name, String password) {
        for (Player p : content.players) {
            if (p.name.equals(name)) {
                p.password = password;
                save();
                return;
            }
        }
        Player p = new Player();
        p.id = "player_" + (content.players.size() + 1);
        p.name = name;
        p.password = password;
        content.players.add(p);
        save();
    }

    synchronized Player player(String id) {
        for (Player p : content.players) {
            if (p.id.equals(id)) return p;
        }
        throw new NasStandIn.ApiError(120);
    }

    synchronized JsonObject pin(String id) {
        for (JsonObject p : content.pins) {
            if (p.has("id") && p.get("id").getAsString().equals(id)) return p;
        }
        throw new NasStandIn.ApiError(120);
    }

    synchronized Playlist playlist(String id) {
        for (Playlist p : content.playlists) {
            if (p.id.equals(id)) return p;
        }
        throw new NasStandIn.ApiError(120);
    }

    /** Throws error 1001 when another playlist has that name. */
    synchronized void checkName(String name, Playlist self) {
        if (name.isEmpty() || name.getBytes(StandardCharsets.UTF_8).length > 250) throw new NasStandIn.ApiError(120);
        for (Playlist p : content.playlists) {
            if (p != self && p.name.equals(name)) throw new NasStandIn.ApiError(1001);
        }
    }
}
