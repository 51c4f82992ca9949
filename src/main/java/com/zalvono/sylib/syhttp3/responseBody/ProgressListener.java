package com.zalvono.sylib.syhttp3.responseBody;

/**
 * Told how much of a response body has been read so far.
 */
public interface ProgressListener {
    /**
     * bytesRead counts from the start of the body; done marks the last call.
     */
    void onUpdate(long bytesRead, long contentLength, boolean done);
}
