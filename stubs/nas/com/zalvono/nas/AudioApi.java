/*
 * Part of the NAS stand-in (see NasStandIn): the SYNO.AudioStation.* calls, all version 1 and all
 * needing a session. Wire format (envelope, lists, errors as in NasStandIn's header):
 *
 * Lists answer data:{total, offset, items:[...]} and take offset (default 0), limit (default and -1:
 * all), sort_by (any item field; numbers compare as numbers), sort_direction (asc|desc) and keyword
 * (case-insensitive, in the item's name or title; for songs also artist and album). Songs and the
 * name lists filter on exact tag values (case-insensitive; "" = the tag is empty) with any of
 * artist, album, album_artist, genre, composer.
 * - Artist, Composer, Genre list -> items {name, count}; Album list -> items {name, album_artist,
 *   year, time (newest file, s), count}. Default order: by name.
 * - Song list -> song items, default order by path; Song getinfo id=<ids> -> {total, offset, items};
 *   Song setrating id=<ids> rating=0..5 -> {}.
 *   A song: {id, type:"file", title, path, folder (folder id), artist, album, album_artist, genre,
 *   composer, track, disc, year, duration (s), bitrate (kbps), filesize, rating}.
 * - Folder list [id=<folder id>, none = the music folder] [recursive=true] -> items: the sub-folders
 *   {id, type:"folder", title, path} then the songs there; recursive: every song below, no folders.
 * - Playlist list -> items {id, name, type:"normal_playlist", personal, count};
 *   getinfo id [offset, limit] -> {id, name, type, personal, total, offset, items:[songs]};
 *   create name [personal=true] [songs] -> {id}; rename id name -> {id} (the id stays);
 *   setsongs id songs (the whole new list) -> {}; delete id -> {};
 *   share id enable_sharing [enable_period available_date expired_date (yyyy-MM-dd)] and
 *   getsharing id -> {id, name, url, status: "valid"|"invalid" (sharing off)|"expired"|"not_yet",
 *   enable_sharing, enable_period, available_date, expired_date}.
 * - Radio list -> items {id, type:"remote" (the app's type of a radio song), title, url}; Pin list ->
 *   items {id, name, type, criteria} (both from the data file; keyword looks in title and name;
 *   pins keep their stored order). Pin reorder items=<pin ids, the whole new order> (pins left out
 *   follow them) -> {}; unpin items=<pin ids> -> {}; rename id name -> {}.
 * - RemotePlayer list -> {players:[{id, name, type:"upnp", support_seek, support_set_volume,
 *   password_protected, device_count}]} (the NAS's players, set with --player);
 *   testpassword id password -> {} (error 120 when wrong). The calls below take id and, for a
 *   protected player, its password (120 when wrong or missing):
 *   updateplaylist songs=<song ids, the new queue> updated_index play -> {}: the queue, its current
 *   song at updated_index; play=true plays it from its start, else a current song that changed
 *   stops. control action=play|pause|stop|next|prev|seek|volume [value] -> {}: seek value=<s>,
 *   volume value=0..100. RemotePlayerStatus getstatus -> {state:"playing"|"pause"|"stopped",
 *   position (s; it runs on while playing, and at a song's end the next one starts; after the
 *   last, stopped), index (-1 with an empty queue), volume}.
 * - Lyrics get id -> {lyrics:"text"} ("" when none); LyricsSearch search -> {total:0, lyrics:[]}.
 * - Stream stream|download id=<song id> (GET, extra path segment allowed: stream.cgi/0.mp3) -> the
 *   file's bytes with its audio Content-Type, Accept-Ranges and Range (206); download adds
 *   Content-Disposition: attachment.
 * - Cover getcover with id=<song id> | folder=<folder id> | a name filter (album [album_artist],
 *   artist, genre, composer) -> image bytes (image/jpeg or image/png), 404 when there is none.
 */
package com.zalvono.nas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.zalvono.nas.DataFile.Player;
import com.zalvono.nas.DataFile.Playlist;
import com.zalvono.nas.Library.Song;
import com.zalvono.nas.NasStandIn.ApiError;
import com.zalvono.nas.NasStandIn.Call;

final class AudioApi {
    static final List<String> APIS = List.of("Album", "Artist", "Composer", "Genre", "Folder", "Song", "Playlist",
            "Radio", "Pin", "Lyrics", "LyricsSearch", "Stream", "Cover", "RemotePlayer", "RemotePlayerStatus");
    private static final List<String> FILTERS = List.of("artist", "album", "album_artist", "genre", "composer");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Library library;
    private final DataFile data;

    AudioApi(Library library, DataFile data) {
        this.library = library;
        this.data = data;
    }

    /** The reply data of one call, or null when the reply (a file) was sent already. */
    JsonElement answer(String api, String method, Call c) throws IOException {
        switch (api + "." + method) {
            case "Artist.list": return groups(c, "artist");
            case "Album.list": return groups(c, "album");
            case "Composer.list": return groups(c, "composer");
            case "Genre.list": return groups(c, "genre");
            case "Song.list": return page(c, songItems(filtered(c), c.get("keyword")), "path");
            case "Song.getinfo": return page(c, songItems(songs(c.list("id")), null), null);
            case "Song.setrating": return setRating(c);
            case "Folder.list": return folder(c);
            case "Playlist.list": return playlists(c);
            case "Playlist.getinfo": return playlistInfo(c);
            case "Playlist.create": return createPlaylist(c);
            case "Playlist.rename": return renamePlaylist(c);
            case "Playlist.setsongs": return setSongs(c);
            case "Playlist.delete": return deletePlaylist(c);
            case "Playlist.share": return share(c);
            case "Playlist.getsharing": return sharing(c, data.playlist(c.need("id")));
            case "Radio.list": return page(c, stored(c, data.content.radios, "remote", "title"), "title");
            case "Pin.list": return page(c, stored(c, data.content.pins, null, "name"), null);
            case "Pin.reorder":
            case "Pin.unpin":
            case "Pin.rename": return editPins(method, c);
            case "RemotePlayer.list": return players();
            case "RemotePlayer.testpassword": player(c);
                return new JsonObject();
            case "RemotePlayer.updateplaylist": return updatePlayer(c);
            case "RemotePlayer.control": return control(c);
            case "RemotePlayerStatus.getstatus": return status(c);
            case "Lyrics.get": return object("lyrics", new JsonPrimitive(library.lyrics(song(c.need("id")))));
            case "LyricsSearch.search": {
                JsonObject out = object("lyrics", new JsonArray());
                out.addProperty("total", 0);
                return out;
            }
            case "Stream.stream":
            case "Stream.download": return stream(c, song(c.need("id"), 404), method.equals("download"));
            case "Cover.getcover": return cover(c);
            default: throw new ApiError(APIS.contains(api) ? 103 : 102);
        }
    }

    // ---- lists

    private List<Song> filtered(Call c) {
        List<Song> out = new ArrayList<>();
        for (Song s : library.songs()) {
            boolean keep = true;
            for (String key : FILTERS) {
                String want = c.get(key);
                if (want != null && !s.field(key).equalsIgnoreCase(want.trim())) keep = false;
            }
            if (keep) out.add(s);
        }
        return out;
    }

    private JsonObject groups(Call c, String by) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Song s : filtered(c)) {
            String name = s.field(by);
            String key = by.equals("album") ? name + "\0" + s.albumArtist : name.toLowerCase(Locale.ROOT);
            JsonObject g = groups.computeIfAbsent(key, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                if (by.equals("album")) o.addProperty("album_artist", s.albumArtist);
                return o;
            });
            g.addProperty("count", (g.has("count") ? g.get("count").getAsInt() : 0) + 1);
            if (by.equals("album")) {
                g.addProperty("year", Math.max(s.year, g.has("year") ? g.get("year").getAsInt() : 0));
                g.addProperty("time", Math.max(s.mtime, g.has("time") ? g.get("time").getAsLong() : 0));
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (matches(c.get("keyword"), g, "name")) items.add(g);
        }
        return page(c, items, "name");
    }

    private static boolean matches(String keyword, JsonObject item, String... keys) {
        if (keyword == null || keyword.isEmpty()) return true;
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String key : keys) {
            if (item.has(key) && item.get(key).getAsString().toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }

    /** Sorts (sort_by, else the default key), then cuts offset/limit: {total, offset, items}. */
    private static JsonObject page(Call c, JsonArray items, String defaultSort) {
        String sortBy = c.get("sort_by") != null ? c.get("sort_by") : defaultSort;
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        if (sortBy != null) {
            Comparator<JsonElement> order = Comparator.comparing(e -> sortKey(e, sortBy), AudioApi::compareKeys);
            list.sort("desc".equalsIgnoreCase(c.get("sort_direction")) ? order.reversed() : order);
        }
        int offset = Math.max(0, c.number("offset", 0)), limit = c.number("limit", -1);
        JsonArray out = new JsonArray();
        for (int i = offset; i < list.size() && (limit < 0 || i < offset + limit); i++) out.add(list.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", list.size());
        page.addProperty("offset", offset);
        page.add("items", out);
        return page;
    }

    private static Object sortKey(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        if (v == null || !v.isJsonPrimitive()) return "";
        return v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble() : v.getAsString().toLowerCase(Locale.ROOT);
    }

    private static int compareKeys(Object a, Object b) {
        if (a instanceof Double && b instanceof Double) return Double.compare((Double) a, (Double) b);
        return a.toString().compareTo(b.toString());
    }

    private JsonArray songItems(List<Song> songs, String keyword) {
        JsonArray out = new JsonArray();
        for (Song s : songs) {
            JsonObject o = songJson(s);
            if (matches(keyword, o, "title", "artist", "album")) out.add(o);
        }
        return out;
    }

    private JsonObject songJson(Song s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("type", "file");
        o.addProperty("title", s.title);
        o.addProperty("path", s.path);
        o.addProperty("folder", s.folderId);
        for (String key : FILTERS) o.addProperty(key, s.field(key));
        o.addProperty("track", s.track);
        o.addProperty("disc", s.disc);
        o.addProperty("year", s.year);
        o.addProperty("duration", s.duration);
        o.addProperty("bitrate", s.bitrate);
        o.addProperty("filesize", s.size);
        synchronized (data) {
            o.addProperty("rating", data.content.ratings.getOrDefault(s.id, 0));
        }
        return o;
    }

    private Song song(String id) {
        return song(id, 200);
    }

    /** The song of that id; else error 120, sent with that HTTP status. */
    private Song song(String id, int status) {
        Song s = library.song(id);
        if (s == null) throw new ApiError(120, status);
        return s;
    }

    private List<Song> songs(List<String> ids) {
        List<Song> out = new ArrayList<>();
        for (String id : ids) out.add(song(id));
        return out;
    }

    private JsonObject folder(Call c) {
        File dir = library.folder(c.get("id"));
        if (dir == null) throw new ApiError(120);
        JsonArray items = new JsonArray();
        String path = library.relative(dir);
        if (!c.flag("recursive")) {
            File[] subs = dir.listFiles(f -> f.isDirectory() && !f.getName().startsWith("."));
            List<File> sorted = new ArrayList<>(subs == null ? List.of() : List.of(subs));
            sorted.sort(Comparator.comparing(File::getName));
            for (File sub : sorted) {
                JsonObject o = new JsonObject();
                o.addProperty("id", library.folderId(sub));
                o.addProperty("type", "folder");
                o.addProperty("title", sub.getName());
                o.addProperty("path", library.relative(sub));
                if (matches(c.get("keyword"), o, "title")) items.add(o);
            }
        }
        List<Song> songs = new ArrayList<>();
        for (Song s : library.songs()) {
            boolean inside = c.flag("recursive") ? s.path.startsWith(path + "/") : s.file.getParentFile().equals(dir);
            if (inside) songs.add(s);
        }
        items.addAll(songItems(songs, c.get("keyword")));
        return page(c, items, null);
    }

    private JsonObject setRating(Call c) {
        int rating = c.number("rating", -1);
        if (rating < 0 || rating > 5) throw new ApiError(120);
        List<Song> songs = songs(c.list("id"));
        synchronized (data) {
            for (Song s : songs) data.content.ratings.put(s.id, rating);
            data.save();
        }
        return new JsonObject();
    }

    private JsonArray stored(Call c, List<JsonObject> entries, String type, String name) {
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject e : entries) {
                JsonObject o = e.deepCopy();
                if (type != null) o.addProperty("type", type);
                if (matches(c.get("keyword"), o, name)) out.add(o);
            }
        }
        return out;
    }

    // ---- playlists

    private JsonObject playlistJson(Playlist p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("type", "normal_playlist");
        o.addProperty("personal", p.personal);
        return o;
    }

    private JsonObject playlists(Call c) {
        JsonArray items = new JsonArray();
        synchronized (data) {
            for (Playlist p : data.content.playlists) {
                JsonObject o = playlistJson(p);
                o.addProperty("count", p.songs.size());
                if (matches(c.get("keyword"), o, "name")) items.add(o);
            }
        }
        return page(c, items, "name");
    }

    private JsonObject playlistInfo(Call c) {
        Playlist p = data.playlist(c.need("id"));
        List<Song> songs = new ArrayList<>();
        synchronized (data) {
            for (String id : p.songs) {
                if (library.song(id) != null) songs.add(library.song(id));
            }
        }
        JsonObject out = page(c, songItems(songs, null), null);
        for (Map.Entry<String, JsonElement> e : playlistJson(p).entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private JsonObject createPlaylist(Call c) {
        String name = c.need("name").trim();
        List<String> ids = c.get("songs") == null ? List.of() : c.list("songs");
        songs(ids);
        synchronized (data) {
            data.checkName(name, null);
            Playlist p = new Playlist();
            p.id = "playlist_" + data.content.nextPlaylist++;
            p.name = name;
            p.personal = c.get("personal") == null || c.flag("personal");
            p.songs.addAll(ids);
            data.content.playlists.add(p);
            data.save();
            return object("id", new JsonPrimitive(p.id));
        }
    }

    private JsonObject renamePlaylist(Call c) {
        String name = c.need("name").trim();
        synchronized (data) {
            Playlist p = data.playlist(c.need("id"));
            data.checkName(name, p);
            p.name = name;
            data.save();
            return object("id", new JsonPrimitive(p.id));
        }
    }

    private JsonObject setSongs(Call c) {
        List<String> ids = c.get("songs") == null || c.get("songs").isEmpty() ? List.of() : c.list("songs");
        songs(ids);
        synchronized (data) {
            Playlist p = data.playlist(c.need("id"));
            p.songs = new ArrayList<>(ids);
            data.save();
        }
        return new JsonObject();
    }

    private JsonObject deletePlaylist(Call c) {
        synchronized (data) {
            data.content.playlists.remove(data.playlist(c.need("id")));
            data.save();
        }
        return new JsonObject();
    }

    private JsonObject share(Call c) {
        synchronized (data) {
            Playlist p = data.playlist(c.need("id"));
            DataFile.Share s = p.share;
            s.enabled = c.flag("enable_sharing");
            s.period = c.flag("enable_period");
            if (s.period) {
                s.available = date(c.need("available_date"));
                s.expired = date(c.need("expired_date"));
            }
            if (s.token == null) s.token = NasStandIn.token(9);
            data.save();
            return sharing(c, p);
        }
    }

    private static String date(String v) {
        try {
            return LocalDate.parse(v.trim()).toString();
        } catch (RuntimeException e) {
            throw new ApiError(120);
        }
    }

    private JsonObject sharing(Call c, Playlist p) {
        DataFile.Share s = p.share;
        String today = LocalDate.now().toString();
        String status = !s.enabled ? "invalid"
                : s.period && today.compareTo(s.expired) > 0 ? "expired"
                : s.period && today.compareTo(s.available) < 0 ? "not_yet" : "valid";
        String host = c.exchange.getRequestHeaders().getFirst("Host");
        String scheme = c.exchange.getHttpContext().getServer() instanceof com.sun.net.httpserver.HttpsServer ? "https" : "http";
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("url", s.token == null ? "" : scheme + "://" + host + "/sharing/" + s.token);
        o.addProperty("status", status);
        o.addProperty("enable_sharing", s.enabled);
        o.addProperty("enable_period", s.period);
        o.addProperty("available_date", s.available);
        o.addProperty("expired_date", s.expired);
        return o;
    }

    // ---- pins

    private JsonObject editPins(String method, Call c) {
        synchronized (data) {
            if (method.equals("rename")) {
                String name = c.need("name").trim();
                if (name.isEmpty()) throw new ApiError(120);
                data.pin(c.need("id")).addProperty("name", name);
            } else {
                List<JsonObject> chosen = new ArrayList<>();
                for (String id : c.list("items")) {
                    JsonObject p = data.pin(id.trim());
                    if (!chosen.contains(p)) chosen.add(p);
                }
                data.content.pins.removeAll(chosen);
                if (method.equals("reorder")) data.content.pins.addAll(0, chosen);
            }
            data.save();
        }
        return new JsonObject();
    }

    // ---- the NAS's players

    private JsonObject players() {
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (Player p : data.content.players) {
                JsonObject o = NasStandIn.GSON.toJsonTree(p).getAsJsonObject();
                o.remove("password");
                o.addProperty("password_protected", p.password != null && !p.password.isEmpty());
                out.add(o);
            }
        }
        return object("players", out);
    }

    /** The player of the call's id, once its password (if it has one) is right; its position brought up to now. */
    private Player player(Call c) {
        synchronized (data) {
            Player p = data.player(c.need("id"));
            if (p.password != null && !p.password.isEmpty() && !p.password.equals(c.get("password"))) throw new ApiError(120);
            long now = System.currentTimeMillis();
            if (p.state.equals("playing")) p.position += now - p.since;
            p.since = now;
            while (p.state.equals("playing") && p.index >= 0 && p.index < p.queue.size()) {
                Song s = library.song(p.queue.get(p.index));
                long length = s == null ? 0 : s.duration * 1000L;
                if (length <= 0 || p.position < length) break;
                p.position -= length;
                if (++p.index >= p.queue.size()) move(p, p.queue.size() - 1, "stopped");
            }
            return p;
        }
    }

    private static void move(Player p, int index, String state) {
        p.index = index;
        p.position = 0;
        p.state = state;
    }

    private JsonObject updatePlayer(Call c) {
        List<String> ids = c.get("songs") == null || c.get("songs").isEmpty() ? List.of() : c.list("songs");
        songs(ids);
        int index = c.number("updated_index", 0);
        if (!ids.isEmpty() && (index < 0 || index >= ids.size())) throw new ApiError(120);
        synchronized (data) {
            Player p = player(c);
            String before = p.index >= 0 && p.index < p.queue.size() ? p.queue.get(p.index) : null;
            p.queue = new ArrayList<>(ids);
            if (ids.isEmpty()) {
                move(p, -1, "stopped");
            } else if (c.flag("play")) {
                move(p, index, "playing");
            } else if (p.index != index || !ids.get(index).equals(before)) {
                move(p, index, "stopped");
            }
        }
        return new JsonObject();
    }

    private JsonObject control(Call c) {
        String action = c.need("action");
        synchronized (data) {
            Player p = player(c);
            switch (action) {
                case "play":
                    if (!p.queue.isEmpty()) p.state = "playing";
                    break;
                case "pause":
                    if (p.state.equals("playing")) p.state = "pause";
                    break;
                case "stop": move(p, p.index, "stopped");
                    break;
                case "next":
                    if (p.index + 1 < p.queue.size()) move(p, p.index + 1, p.state);
                    else move(p, p.index, "stopped");
                    break;
                case "prev": move(p, Math.max(0, p.index - 1), p.state);
                    break;
                case "seek":
                    int at = c.number("value", -1);
                    if (at < 0 || p.queue.isEmpty()) throw new ApiError(120);
                    p.position = at * 1000L;
                    break;
                case "volume":
                    int volume = c.number("value", -1);
                    if (volume < 0 || volume > 100) throw new ApiError(120);
                    p.volume = volume;
                    break;
                default: throw new ApiError(120);
            }
        }
        return new JsonObject();
    }

    private JsonObject status(Call c) {
        JsonObject o = new JsonObject();
        synchronized (data) {
            Player p = player(c);
            o.addProperty("state", p.state);
            o.addProperty("position", p.position / 1000);
            o.addProperty("index", p.index);
            o.addProperty("volume", p.volume);
        }
        return o;
    }

    // ---- files

    private JsonElement stream(Call c, Song s, boolean download) throws IOException {
        HttpExchange ex = c.exchange;
        long length = s.file.length(), start = 0, end = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) throw new ApiError(120, 416);
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                throw new ApiError(120, 416);
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", Library.AUDIO_TYPES.get(Library.extension(s.file)));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (download) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''"
                    + URLEncoder.encode(s.file.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
        }
        long count = end - start + 1;
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
        ex.sendResponseHeaders(status, head ? -1 : count);
        if (head) return null;
        try (RandomAccessFile in = new RandomAccessFile(s.file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[64 * 1024];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
        return null;
    }

    private JsonElement cover(Call c) throws IOException {
        Object[] image = null;
        if (c.get("id") != null) {
            image = library.cover(song(c.get("id"), 404));
        } else if (c.get("folder") != null) {
            File dir = library.folder(c.get("folder"));
            if (dir == null) throw new ApiError(120, 404);
            image = Library.folderCover(dir);
        } else {
            if (FILTERS.stream().noneMatch(key -> c.get(key) != null)) throw new ApiError(114, 404);
            for (Song s : filtered(c)) {
                image = library.cover(s);
                if (image != null) break;
            }
        }
        if (image == null) throw new ApiError(120, 404);
        byte[] bytes = (byte[]) image[0];
        c.exchange.getResponseHeaders().set("Content-Type", (String) image[1]);
        c.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = c.exchange.getResponseBody()) {
            out.write(bytes);
        }
        return null;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
