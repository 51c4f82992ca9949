package com.zalvono.sylib.syhttp.requestBody;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

/**
 * A request body built by the library's builders; it writes the body it wraps.
 */
public class SyRequestBody extends RequestBody {
    private final RequestBody mBody;

    public SyRequestBody(RequestBody body) {
        mBody = body;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // Taken from the wrapped body, so the length matches the bytes writeTo writes.
        return mBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mBody.writeTo(sink);
    }
}
