/*
 * Part of the NAS stand-in (see NasStandIn): the music folder as the stand-in sees it, scanned once
 * at start. Tags come from jaudiotagger; a file whose tags can't be read still counts, titled by
 * its file name. Covers: art embedded in the file, else an image beside it (cover, folder, front or
 * album .jpg/.jpeg/.png first, then any image). Lyrics: <song name>.lrc or .txt beside the file,
 * else the file's lyrics tag.
 */
package com.zalvono.nas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

final class Library {
    static final Map<String, String> AUDIO_TYPES = Map.ofEntries(
            Map.entry("mp3", "audio/mpeg"), Map.entry("flac", "audio/flac"), Map.entry("ogg", "audio/ogg"),
            Map.entry("opus", "audio/ogg"), Map.entry("m4a", "audio/mp4"), Map.entry("mp4", "audio/mp4"),
            Map.entry("wav", "audio/wav"), Map.entry("wma", "audio/x-ms-wma"), Map.entry("aif", "audio/aiff"),
            Map.entry("aiff", "audio/aiff"), Map.entry("dsf", "audio/x-dsf"));
    private static final List<String> COVER_NAMES = List.of("cover", "folder", "front", "album");
    /** Held so that its level stays set: jaudiotagger logs each chunk it reads. */
    private static final Logger TAG_LOG = Logger.getLogger("org.jaudiotagger");

    static void quietTags() {
        TAG_LOG.setLevel(Level.OFF);
    }

    static final class Song {
        String id, path, folderId, title, artist = "", album = "", albumArtist = "", genre = "", composer = "";
        String lyricsTag = "";
        int track, disc, year, duration, bitrate;
        long size, mtime;
        File file;

        /** The tag value the filters and groups use, by its wire name. */
        String field(String key) {
            switch (key) {
                case "artist": return artist;
                case "album": return album;
                case "album_artist": return albumArtist;
                case "genre": return genre;
                case "composer": return composer;
                default: throw new IllegalArgumentException(key);
            }
        }
    }

    private final File root;
    private final List<Song> songs = new ArrayList<>();
    private final Map<String, Song> byId = new LinkedHashMap<>();
    /** folder id -> folder; the root has the id "". */
    private final Map<String, File> folders = new LinkedHashMap<>();

    Library(File root) throws IOException {
        this.root = root.getAbsoluteFile();
        quietTags();
        try (Stream<Path> walk = Files.walk(this.root.toPath())) {
            for (Path p : (Iterable<Path>) walk.sorted()::iterator) {
                String rel = relative(p.toFile());
                if (rel.contains("/.")) continue;
                if (Files.isDirectory(p)) {
                    folders.put(folderId(p.toFile()), p.toFile());
                } else if (AUDIO_TYPES.containsKey(extension(p.toFile()))) {
                    Song s = read(p.toFile());
                    songs.add(s);
                    byId.put(s.id, s);
                }
            }
        }
    }

    List<Song> songs() {
        return songs;
    }

    Song song(String id) {
        return byId.get(id);
    }

    File folder(String id) {
        return folders.get(id == null ? "" : id);
    }

    String folderId(File dir) {
        String rel = relative(dir);
        return rel.isEmpty() ? "" : "dir_" + hash(rel);
    }

    /** The path below the music folder, with a leading "/" ("" for the folder itself). */
    String relative(File f) {
        String rel = root.toPath().relativize(f.getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/');
        return rel.isEmpty() ? "" : "/" + rel;
    }

    static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private Song read(File f) {
        Song s = new Song();
        s.file = f;
        s.path = relative(f);
        s.id = "music_" + hash(s.path);
        s.folderId = folderId(f.getParentFile());
        s.size = f.length();
        s.mtime = f.lastModified() / 1000;
        String name = f.getName();
        s.title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        try {
            AudioFile audio = AudioFileIO.read(f);
            AudioHeader header = audio.getAudioHeader();
            if (header != null) {
                s.duration = header.getTrackLength();
                s.bitrate = (int) header.getBitRateAsNumber();
            }
            Tag tag = audio.getTag();
            if (tag != null) {
                String title = tag.getFirst(FieldKey.TITLE);
                if (!title.isEmpty()) s.title = title;
                s.artist = tag.getFirst(FieldKey.ARTIST);
                s.album = tag.getFirst(FieldKey.ALBUM);
                s.albumArtist = tag.getFirst(FieldKey.ALBUM_ARTIST);
                s.genre = tag.getFirst(FieldKey.GENRE);
                s.composer = tag.getFirst(FieldKey.COMPOSER);
                s.lyricsTag = tag.getFirst(FieldKey.LYRICS);
                s.track = number(tag.getFirst(FieldKey.TRACK));
                s.disc = number(tag.getFirst(FieldKey.DISC_NO));
                s.year = number(tag.getFirst(FieldKey.YEAR));
            }
        } catch (Exception | LinkageError e) {
            // untagged or unreadable: known by its file name only
        }
        return s;
    }

    private static int number(String v) {
        String digits = v.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(0, Math.min(9, digits.length())));
    }

    /** A cover image {bytes, content type}, or null: the file's art, else an image in its folder. */
    Object[] cover(Song s) {
        try {
            Tag tag = AudioFileIO.read(s.file).getTag();
            Artwork art = tag == null ? null : tag.getFirstArtwork();
            if (art != null && art.getBinaryData() != null) {
                String type = art.getMimeType();
                return new Object[] {art.getBinaryData(), type == null || type.isEmpty() ? "image/jpeg" : type};
            }
        } catch (Exception | LinkageError e) {
            // no readable art: look beside the file
        }
        return folderCover(s.file.getParentFile());
    }

    static Object[] folderCover(File dir) {
        File[] images = dir.listFiles(f -> f.isFile() && imageType(f) != null);
        if (images == null || images.length == 0) return null;
        Arrays.sort(images, (a, b) -> Integer.compare(rank(a), rank(b)) != 0 ? Integer.compare(rank(a), rank(b))
                : a.getName().compareTo(b.getName()));
        try {
            return new Object[] {Files.readAllBytes(images[0].toPath()), imageType(images[0])};
        } catch (IOException e) {
            return null;
        }
    }

    private static int rank(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        int i = COVER_NAMES.indexOf(name.substring(0, name.lastIndexOf('.')));
        return i < 0 ? COVER_NAMES.size() : i;
    }

    private static String imageType(File f) {
        switch (extension(f)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            default: return null;
        }
    }

    /** The lyrics text beside the song (.lrc, then .txt), else its lyrics tag, else "". */
    String lyrics(Song s) throws IOException {
        String name = s.file.getName();
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        for (String ext : new String[] {".lrc", ".txt"}) {
            File f = new File(s.file.getParentFile(), base + ext);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        return s.lyricsTag;
    }

    private static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < 8; i++) out.append(String.format("%02x", d[i]));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
