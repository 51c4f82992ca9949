/*
 * Extends an Observer of Long progress values with callbacks that receive the HTTP response
 * headers and judge from them whether a download failed.
 */
package com.zalvono.sylib.syapi.net;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface ProgressObserver extends Observer<Long> {
    void onHttpResponse(Map<String, List<String>> headers);

    boolean isWithDownloadingError(Map<String, List<String>> headers);
}
