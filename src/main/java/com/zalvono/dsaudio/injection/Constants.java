/*
 * Groups public string constants in one place; all are static final, so they are read through the
 * class name without creating an instance.
 */
package com.zalvono.dsaudio.injection;

public class Constants {
    public static final String PREF_LYRIC = "pref_lyric";
    public static final String IS_MOBILE = "is_mobile";
    public static final String LESS_THEN_10_INCH = "less_then_10_inch";
    public static final String NOTIFICATION_CHANNEL_PLAYBACK = "ds_audio_playback";
    public static final String NOTIFICATION_CHANNEL_DOWNLOAD = "ds_audio_download";
}
