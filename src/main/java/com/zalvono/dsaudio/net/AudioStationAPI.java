/*
 * Gathers the API name strings, each SYNO.AudioStation followed by a dot and a feature name, as
 * public constants so request code can name an endpoint without spelling out the string itself.
 */
package com.zalvono.dsaudio.net;

/**
 * Holds only static final fields and no methods; the values are compile-time constants, so code
 * that uses them gets them inlined and must be rebuilt if one changes.
 */
public class AudioStationAPI {
    // audio station implements
    public final static String SYNO_AUDIOSTATION_ALBUM = "SYNO.AudioStation.Album";
    public final static String SYNO_AUDIOSTATION_ARTIST = "SYNO.AudioStation.Artist";
    public final static String SYNO_AUDIOSTATION_COMPOSER = "SYNO.AudioStation.Composer";
    public final static String SYNO_AUDIOSTATION_COVER = "SYNO.AudioStation.Cover";
    public final static String SYNO_AUDIOSTATION_FOLDER = "SYNO.AudioStation.Folder";
    public final static String SYNO_AUDIOSTATION_GENRE = "SYNO.AudioStation.Genre";
    public final static String SYNO_AUDIOSTATION_INFO = "SYNO.AudioStation.Info";
    public final static String SYNO_AUDIOSTATION_LYRICS = "SYNO.AudioStation.Lyrics";
    public final static String SYNO_AUDIOSTATION_LYRICSSEARCH = "SYNO.AudioStation.LyricsSearch";
    public final static String SYNO_AUDIOSTATION_PIN = "SYNO.AudioStation.Pin";
    public final static String SYNO_AUDIOSTATION_PLAYLIST = "SYNO.AudioStation.Playlist";
    public final static String SYNO_AUDIOSTATION_PROXY = "SYNO.AudioStation.Proxy";
    public final static String SYNO_AUDIOSTATION_RADIO = "SYNO.AudioStation.Radio";
    public final static String SYNO_AUDIOSTATION_SONG = "SYNO.AudioStation.Song";
    public final static String SYNO_AUDIOSTATION_STREAM = "SYNO.AudioStation.Stream";
    /**
     * RemotePlayerStatus begins with this same name, so matching by prefix would not tell the two
     * apart.
     */
    public final static String SYNO_AUDIOSTATION_REMOTEPLAYER = "SYNO.AudioStation.RemotePlayer";
    public final static String SYNO_AUDIOSTATION_REMOTEPLAYERSTATUS = "SYNO.AudioStation.RemotePlayerStatus";
}
