package com.zalvono.dsaudio.mediasession;

/**
 * The longest playing queue the server keeps (its playing_queue_max, set at login); the playback
 * service cuts additions to it.
 */
public class QueueMaxCount {
    private static final int DEFAULT_MAX = 8192;
    private static int sRemoteQueueMax = DEFAULT_MAX;

    public static synchronized void setRemoteQueueMax(int max) {
        // Zero or negative falls back to 8192. For example, 0 gives 8192 and 500 stays 500.
        sRemoteQueueMax = max > 0 ? max : DEFAULT_MAX;
    }

    public static synchronized int getRemoteQueueMax() {
        return sRemoteQueueMax;
    }
}
