/*
 * Wraps an OkHttp response body so that reading it reports progress to a ProgressListener. The
 * public source() lazily builds one buffered source over a counting forwarding source. Each read
 * on that source adds to a running byte total and calls the listener with the total, the current
 * contentLength() and an end-of-stream flag. contentLength() prefers the wrapped body's positive
 * length and otherwise falls back to the length given to the constructor, or -1.
 */
package com.zalvono.sylib.syhttp3.responseBody;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 *
 * Use {@link ProgressListener} to update the progress of the
 * http response body.
 *
 */

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;
    /**
     * Holds -1 until a length is known. It is overwritten whenever the wrapped body reports a
     * positive length.
     */
    private long expectedContentLength = -1L;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener, long totalLen) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        this.expectedContentLength = totalLen;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * For example, if the wrapped body reports -1 for a chunked reply and the constructor got
     * 5000, this returns 5000. If the wrapped body reports 7000, that value replaces the stored
     * one and is returned.
     */
    @Override
    public long contentLength() {
        if (responseBody.contentLength() > 0) {
            expectedContentLength = responseBody.contentLength();
        }

        return expectedContentLength;
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so every caller reads through the same
        // counter and the running total is not restarted.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1. Adding 0 in that case keeps the total from dropping.
                // For example, reads of 8192 and 1808 bytes followed by -1 give a final callback
                // of 10000 with the done flag set.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                progressListener.onUpdate(totalBytesRead, contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
