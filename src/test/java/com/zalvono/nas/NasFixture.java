package com.zalvono.nas;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * For tests: makes a small music folder and runs the NAS stand-in over it on a free port of
 * 127.0.0.1. The folder (see {@link #makeMusic}):
 * Artist A/Album One/01 First Song.mp3, 02 Second Song.mp3 (Rock; composers X and Y), cover.jpg,
 * 01 First Song.lrc; Other/Third Song.wav (Artist B, Album Two, Jazz). First Song lasts about 2 s, the others about 1 s.
 */
public final class NasFixture implements AutoCloseable {
    /**
     * The login every test uses against the server.
     */
    public static final String ACCOUNT = "admin", PASSWORD = "secret";

    public final File music;
    public final NasStandIn nas;

    private NasFixture(File music, NasStandIn nas) {
        this.music = music;
        this.nas = nas;
    }

    /**
     * Makes dir/music, then starts the stand-in over it with its data file at dir/nas-data.json;
     * extra arguments go to the stand-in as they are (e.g. "--otp", "123456").
     */
    public static NasFixture start(File dir, String... extraArgs) throws Exception {
        File music = makeMusic(new File(dir, "music"));
        // Port 0 lets the system pick a free port; baseUrl() reads the port it chose.
        String[] base = {"--port", "0", "--music", music.getPath(), "--account", ACCOUNT, "--password", PASSWORD,
                "--data", new File(dir, "nas-data.json").getPath()};
        // Base arguments come first, then the extra ones in their given order.
        String[] args = new String[base.length + extraArgs.length];
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(extraArgs, 0, args, base.length, extraArgs.length);
        return new NasFixture(music, NasStandIn.start(args));
    }

    /** The API base the app's client is given: http://127.0.0.1:PORT/webapi/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + nas.port() + "/webapi/";
    }

    @Override
    public void close() {
        nas.stop();
    }

    public static File makeMusic(File music) throws Exception {
        Library.quietTags();
        // The slash makes two levels; mkdirs creates both, and its result is not checked.
        File album = new File(music, "Artist A/Album One"), other = new File(music, "Other");
        album.mkdirs();
        other.mkdirs();
        // 78 frames × 26 ms ≈ 2.0 s.
        song(mp3(new File(album, "01 First Song.mp3"), 78), "First Song", "Artist A", "Album One", "Rock", "Composer X", 1, 2001);
        // 39 frames × 26 ms ≈ 1.0 s.
        song(mp3(new File(album, "02 Second Song.mp3"), 39), "Second Song", "Artist A", "Album One", "Rock", "Composer Y", 2, 2001);
        // Composer X also wrote First Song, so one composer spans two artists and two albums.
        song(wav(new File(other, "Third Song.wav")), "Third Song", "Artist B", "Album Two", "Jazz", "Composer X", 1, 1999);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // TYPE_INT_RGB has no alpha channel, which the JDK's JPEG writer does not accept.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(new File(album, "cover.jpg").toPath(), jpeg.toByteArray());
        // Timestamps are [mm:ss.xx]: the second line comes at 0.5 s, inside First Song's 2 s.
        Files.write(new File(album, "01 First Song.lrc").toPath(),
                "[00:00.00]First line\n[00:00.50]Second line\n".getBytes(StandardCharsets.UTF_8));
        return music;
    }

    private static void song(File f, String title, String artist, String album, String genre, String composer,
            int track, int year) throws Exception {
        // The files have no tag yet, so getTagOrCreateAndSetDefault adds one; commit writes it
        // into the file.
        AudioFile audio = AudioFileIO.read(f);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.ALBUM_ARTIST, artist);
        tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.COMPOSER, composer);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        tag.setField(FieldKey.YEAR, String.valueOf(year));
        audio.commit();
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono; 417 bytes, 26 ms each). */
    private static File mp3(File f, int frames) throws IOException {
        // Every byte after each frame's 4-byte header stays zero.
        byte[] data = new byte[frames * 417];
        // data.length is a multiple of 417, so i + 3 never passes the end.
        for (int i = 0; i < data.length; i += 417) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0xC4;
        }
        Files.write(f.toPath(), data);
        return f;
    }

    /** 1 s of 8 kHz 8-bit mono PCM silence. */
    private static File wav(File f) throws IOException {
        int n = 8000;
        // 44 header bytes plus one byte per sample; RIFF fields are little-endian.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + n is the file length less the 8 bytes of "RIFF" and this size field.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // fmt chunk: size 16, PCM (1), 1 channel, 8000 Hz, byte rate 8000 = 8000 × 1 channel × 1
        // byte, block align 1, 8 bits.
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        // 8-bit PCM samples are unsigned, so 0x80, the midpoint, is silence.
        for (int i = 0; i < n; i++) b.put((byte) 0x80);
        Files.write(f.toPath(), b.array());
        return f;
    }
}
