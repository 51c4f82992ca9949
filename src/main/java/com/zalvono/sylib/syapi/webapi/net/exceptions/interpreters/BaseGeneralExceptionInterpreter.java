/*
 * Maps exceptions to localized messages. Web API errors use either the error's own text or a
 * message carrying the numeric code. Other exceptions are looked up by exact class in a fixed
 * table of network and SSL types, and anything missing is logged and falls back to a caller-chosen
 * default. Subclasses reuse the table through getResIdForConnectionException and can override the
 * web API step.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.request.WebApiError;
import com.zalvono.sylib.syapi_common.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class BaseGeneralExceptionInterpreter extends BaseExceptionInterpreter {
    private static final String LOG_TAG = BaseGeneralExceptionInterpreter.class.getSimpleName();

    public BaseGeneralExceptionInterpreter(Context context) {
        super(context);
    }

    /**
     * Keys match by exact class, not by inheritance. A subclass such as SSLPeerUnverifiedException
     * matches neither the SSLException nor the IOException entry and gets the default. The
     * anonymous initializer fills the map before it is wrapped unmodifiable.
     */
    private static final Map<Class<?>, Integer> exceptionMap = Collections.unmodifiableMap(new HashMap<Class<?>, Integer>() {
        {
            // Exceptions cause by network
            put(ConnectException.class, R.string.error_network_not_available);
            put(SocketTimeoutException.class, R.string.error_timeout);
            put(SocketException.class, R.string.error_network_not_available);
            put(UnknownHostException.class, R.string.error_network_not_available);
            put(NetworkErrorException.class, R.string.error_network_not_available);
            put(NoApiException.class, R.string.error_network_not_available);
            put(FileNotFoundException.class, R.string.error_file_not_found);
            put(IOException.class, R.string.error_network_not_available);

            // Exceptions cause by SSL
            put(CertificateException.class, R.string.error_ssl);
            put(SignatureException.class, R.string.error_ssl);
            put(NoSuchProviderException.class, R.string.error_ssl);
            put(InvalidKeyException.class, R.string.error_ssl);
            put(NoSuchAlgorithmException.class, R.string.error_ssl);
            put(SSLHandshakeException.class, R.string.error_ssl);
            put(SSLException.class, R.string.error_ssl);
        }
    });

    @Override
    public String interpreteException(Exception e) {
        // One of the two branches below always replaces this initial value.
        String errorMessage = getString(R.string.error_system);
        if (e instanceof WebApiErrorException) {
            errorMessage = interpreteWebApiErrorException((WebApiErrorException) e);
        } else {
            // Example: a SocketTimeoutException yields the timeout text, while an unmapped
            // IllegalStateException is logged and yields the system error.
            int stringId = getResIdForConnectionException(e, R.string.error_system);
            errorMessage = getString(stringId);
        }
        return errorMessage;
    }

    /**
     * @param webApiErrorException
     * @return return error message if web API error exception is supported
     */
    protected String interpreteWebApiErrorException(WebApiErrorException webApiErrorException) {
        String errorMessage = null;
        WebApiError webApiError = webApiErrorException.getWebApiError();
        // Permission errors show a generic text formatted with the numeric code; all other errors
        // show the WebApiError's own message.
        if (webApiError.isNoPermissionError()) {
            errorMessage = getString(R.string.error_with_code, webApiError.getErrorCode());
        } else {
            errorMessage = webApiErrorException.getErrorMessage();
        }
        return errorMessage;
    }

    protected final int getResIdForConnectionException(Exception e, int defaultResId) {
        // getClass returns the runtime class, so the lookup is exact; a null exception throws
        // NullPointerException here.
        Class<? extends Exception> eClass = e.getClass();
        if (exceptionMap.containsKey(eClass)) {
            return exceptionMap.get(eClass).intValue();
        }
        // Only unmapped exceptions are logged, with their stack trace, before the default is
        // returned.
        Log.e(LOG_TAG, "getErrInfo: ", e);
        return defaultResId;
    }
}
