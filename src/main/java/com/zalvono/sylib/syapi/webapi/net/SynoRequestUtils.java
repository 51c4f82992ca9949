/*
 * Builds an OkHttp RequestBody that streams a file and reports upload progress to an RxJava
 * Observer as a running byte count.
 */
package com.zalvono.sylib.syapi.webapi.net;

import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class SynoRequestUtils {
    /**
     * Reads at most 2048 bytes per pass into the sink's buffer, flushes each pass and then emits
     * the running total. With full reads, a 5000-byte file emits 2048, 4096 and 5000, then
     * onComplete. A null observer is swapped for a PublishSubject with no subscribers, so its
     * events go nowhere. On an IOException the observer gets onError before the exception is
     * rethrown, and the source is closed either way.
     */
    private static void writeToWithProgress(BufferedSink sink, File file,
                                            Observer<Long> observer) throws IOException {
        Observer<Long> _observer = observer;
        if (_observer == null) {
            _observer = PublishSubject.create();
        }
        Source source = null;
        try {
            source = Okio.source(file);
            long totalBytesRead = 0;
            for (long readCount; (readCount = source.read(sink.buffer(), 2048)) != -1; ) {
                totalBytesRead += readCount;
                sink.flush();
                _observer.onNext(totalBytesRead);
            }
            _observer.onComplete();
        } catch (IOException e) {
            _observer.onError(e);
            throw e;
        } finally {
            Util.closeQuietly(source);
        }
    }

    public static RequestBody create(final MediaType contentType, final File file, final Observer<Long> observerProgress) {
        Objects.requireNonNull(file, "content == null");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Read at call time, so a missing file gives 0.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                writeToWithProgress(sink, file, observerProgress);
            }
        };
    }
}
