/*
 * Turns low-level HTTP progress callbacks into WorkStageEvent items, each tagged with one work id,
 * and forwards them to a single RxJava Observer. Subscription, completion and errors pass straight
 * through. The HTTP response, progress counts and the content length each become an event. When
 * the response carries the download-error header, each code becomes an exception that is first
 * emitted as an Error event and then passed to onError, so the observer gets the event before the
 * stream ends.
 */
package com.zalvono.sylib.syapi.webapi.work.data;

import com.zalvono.sylib.syapi.net.ProgressObserver;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters.WebApiErrorInterpreter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProgressObserverWrapper<Result> implements ProgressObserver {

    public static final String WEBAPI_HEADER_KEY__CONTENT_LENGTH = "Content-Length";
    public static final String WEBAPI_HEADER_KEY__DOWNLOAD_ERROR = "X-SYNO-WEBAPI-DOWNLOAD-ERROR-CODE";

    private WebApiErrorInterpreter mWebApiErrorInterpreter;
    private Observer<WorkStageEvent<Result>> mWorkStageEventObserver;
    private UUID mWorkId;

    public ProgressObserverWrapper(WebApiErrorInterpreter webApiErrorInterpreter,
                                   Observer<WorkStageEvent<Result>> workStageEventObserver,
                                   UUID workId) {
        mWebApiErrorInterpreter = webApiErrorInterpreter;
        mWorkStageEventObserver = workStageEventObserver;
        mWorkId = workId;
    }

    @Override
    public void onHttpResponse(Map<String, List<String>> headers) {
        // The HttpResponse event is sent before any header is inspected, so observers receive the
        // raw headers even when an error follows.
        WorkStageEvent<Result> event = WorkStageEvent.generateInstanceForHttpResponse(mWorkId, headers);
        mWorkStageEventObserver.onNext(event);

        // The download-error header takes priority: when it is present, Content-Length is not read
        // at all.
        if (headers.containsKey(WEBAPI_HEADER_KEY__DOWNLOAD_ERROR)) {
            for (String errorCodeStr : headers.get(WEBAPI_HEADER_KEY__DOWNLOAD_ERROR)) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, and that
                // exception propagates out of this callback.
                int errorCode = Integer.parseInt(errorCodeStr);
                WebApiErrorException webApiErrorException = mWebApiErrorInterpreter.interpreteAsWebApiErrorException(errorCode);

                event = WorkStageEvent.generateInstanceForError(
                        mWorkId, webApiErrorException);
                mWorkStageEventObserver.onNext(event);

                // The Error event emitted just above reaches the observer before this terminal
                // call.
                onError(webApiErrorException);
            }
        } else if (headers.containsKey(WEBAPI_HEADER_KEY__CONTENT_LENGTH)) {
            List<String> contentLengthValues = headers.get(WEBAPI_HEADER_KEY__CONTENT_LENGTH);

            // An empty value list produces no event, and only the first value is used; for example
            // ["1024"] gives a content length of 1024.
            if (!contentLengthValues.isEmpty()) {
                long contentLength = Long.parseLong(contentLengthValues.get(0));
                event = WorkStageEvent
                        .generateInstanceForGetContentLength(mWorkId, contentLength);
                mWorkStageEventObserver.onNext(event);
            }
        }
    }

    @Override
    public boolean isWithDownloadingError(Map<String, List<String>> headers) {
        return headers.containsKey(WEBAPI_HEADER_KEY__DOWNLOAD_ERROR);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mWorkStageEventObserver.onSubscribe(d);
    }

    @Override
    public void onNext(Long progress) {
        WorkStageEvent<Result> event = WorkStageEvent
                .generateInstanceForProgress(mWorkId, progress);
        mWorkStageEventObserver.onNext(event);
    }

    @Override
    public void onError(Throwable e) {
        mWorkStageEventObserver.onError(e);
    }

    @Override
    public void onComplete() {
        mWorkStageEventObserver.onComplete();
    }
}
