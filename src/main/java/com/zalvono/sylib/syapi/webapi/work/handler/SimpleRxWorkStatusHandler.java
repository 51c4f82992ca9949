/*
 * Bridges work callbacks to RxJava: onPostResult emits the result through a Subject and completes
 * it, onPostException ends it with an error, and callers subscribe through getObservable or
 * getSingle.
 */
package com.zalvono.sylib.syapi.webapi.work.handler;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * A simple {@link WorkStatusHandler} with {@link Observable} and {@link Single}.
 */
public class SimpleRxWorkStatusHandler<Result> extends SimpleWorkStatusHandler<Result> {
    private Subject<Long> mSubjectProgress;
    private Subject<Result> mSubject;

    public SimpleRxWorkStatusHandler() {
        // A BehaviorSubject replays its latest item to subscribers that arrive after it was
        // emitted.
        this(BehaviorSubject.<Result>create());
    }

    public SimpleRxWorkStatusHandler(Subject<Result> subject) {
        this.mSubject = subject;
    }

    public Observable<Result> getObservable() {
        return mSubject;
    }

    public Single<Result> getSingle() {
        return mSubject.singleOrError();
    }

    @Override
    public void onPre() {
        super.onPre();
    }

    @Override
    public void onPostResult(Result result) {
        super.onPostResult(result);
        // RxJava rejects null items, so a null result only completes the stream, and getSingle
        // then fails with NoSuchElementException.
        if (result != null) {
            mSubject.onNext(result);
        }
        mSubject.onComplete();
    }

    @Override
    public void onPostException(Exception e) {
        super.onPostException(e);
        // A null exception emits nothing.
        if (e != null) {
            mSubject.onError(e);
        }
    }

    @Override
    public void onPostFinally() {
        super.onPostFinally();
    }
}
