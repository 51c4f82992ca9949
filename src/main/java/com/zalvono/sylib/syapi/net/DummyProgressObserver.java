/*
 * Implements a progress observer that ignores every event and header set, and never reports a
 * download error.
 */
package com.zalvono.sylib.syapi.net;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DummyProgressObserver implements ProgressObserver {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Long aLong) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onHttpResponse(Map<String, List<String>> headers) {

    }

    @Override
    public boolean isWithDownloadingError(Map<String, List<String>> headers) {
        // Always false, so headers never mark a download as failed.
        return false;
    }
}
