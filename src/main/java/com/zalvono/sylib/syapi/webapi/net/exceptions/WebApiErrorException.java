/*
 * Checked exception wrapping a WebApiError. It caches the error's numeric code for the network
 * check and delegates other classification and message text to the error.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import com.zalvono.sylib.syapi.webapi.request.WebApiError;

public class WebApiErrorException extends NetException {
    private int mErrorCode;
    private WebApiError mWebApiError;

    public WebApiErrorException(WebApiError webApiError) {
        // The error must be non-null because its code is read here; super gets no message, which
        // is why getMessage is overridden below.
        super();
        mErrorCode = webApiError.getErrorCode();
        mWebApiError = webApiError;
    }

    public boolean isNetworkError() {
        // Only these five codes count as network errors, compared against the code cached at
        // construction.
        return mErrorCode == 29010002
               || mErrorCode == 29010001
               || mErrorCode == 29010003
               || mErrorCode == 29010004
               || mErrorCode == 29010005;
    }

    public boolean isNoPermissionError() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isNoPermissionError();
    }

    public boolean isToTryRecoverConnection() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isToTryRecoverConnection();
    }

    @Override
    public String getMessage() {
        // Returns the error's toString form, whereas getErrorMessage returns the error's own
        // message text.
        return mWebApiError.toString();
    }

    public String getErrorMessage() {
        return mWebApiError.getMessage();
    }

    public WebApiError getWebApiError() {
        return mWebApiError;
    }

}
