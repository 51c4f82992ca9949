package com.zalvono.dsaudio;

/**
 * What the screens and receivers know of the playback service without binding to it: whether the
 * main screen was closed, and the last state the service reported.
 */
public class ServiceOperator {
    /** Set when the user leaves the main screen with Back; cleared when it opens again. */
    public static boolean MainPageClosed = true;

    /**
     * Guarded by the class lock through the synchronized methods; MainPageClosed is not.
     */
    private static boolean sPlaying = false;
    private static boolean sPreparing = false;

    /**
     * MainPageClosed starts true, so the time before the main screen first opens counts as closed.
     */
    public static boolean isUIClosed() {
        return MainPageClosed;
    }

    public static synchronized boolean isPlaying() {
        return sPlaying;
    }

    public static synchronized boolean isPreparing() {
        return sPreparing;
    }

    /**
     * Both flags are set together under one lock.
     */
    public static synchronized void setPlayState(boolean playing, boolean preparing) {
        sPlaying = playing;
        sPreparing = preparing;
    }

    /**
     * Called when a login reaches another server: the playback of the former one is kept as
     * paused, so it is not resumed against the new server.
     */
    public static synchronized void savePauseStatus() {
        sPlaying = false;
        sPreparing = false;
    }
}
