/*
 * Turns a request's numeric error codes and certificate exceptions into WebApiErrorException
 * instances, resolving each WebApiError through the ApiRequest given at construction.
 * Login-failure codes become NotLoginException: auth-request codes 400 to 411 plus a few fixed
 * codes. All other codes become the plain type. Certificate exceptions map to a NotLoginException
 * built from one fixed error code.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import android.content.Context;

import com.zalvono.sylib.syapi.webapi.net.exceptions.NotLoginException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.request.ApiAuth;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.request.WebApiError;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateHostNotMatchException;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateUntrustedException;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;

public class WebApiErrorInterpreter {

    private Context mContext;
    private ApiRequest mApiRequest;

    public WebApiErrorInterpreter(Context context, ApiRequest apiRequest) {
        mContext = context;
        mApiRequest = apiRequest;
    }

    protected final Context getContext() {
        return mContext;
    }

    protected final ApiRequest getApiRequest() {
        return mApiRequest;
    }

    public WebApiErrorException interpreteAsWebApiErrorException(int errorCode) {
        Context context = getContext();
        // The request builds the WebApiError for this code; the checks below only decide which
        // wrapper type to use.
        WebApiError webApiErr = getApiRequest().getError(context, errorCode);
        boolean isAuthNotLoginErr = isAuthNotLoginError(errorCode);
        // Example: code 29010004 becomes NotLoginException for any request, while 401 does so only
        // when the request is an ApiAuth.
        if (isAuthNotLoginErr
            || errorCode == 29010003
            || errorCode == 29010004
            || errorCode == 29010005
            || errorCode == 29010006) {
            return new NotLoginException(webApiErr);
        } else {
            return new WebApiErrorException(webApiErr);
        }
    }

    private boolean isAuthNotLoginError(int errorCode) {
        // Codes 400 to 411 inclusive count only for ApiAuth requests; the same codes from other
        // APIs stay plain errors.
        return getApiRequest() instanceof ApiAuth
                && (errorCode == 400
                || errorCode == 401
                || errorCode == 402
                || errorCode == 403
                || errorCode == 404
                || errorCode == 405
                || errorCode == 406
                || errorCode == 407
                || errorCode == 408
                || errorCode == 409
                || errorCode == 410
                || errorCode == 411);
    }

    public boolean isCertificateException(Exception e) {
        return e instanceof CertificateFingerprintException
               || e instanceof CertificateHostNotMatchException
               || e instanceof CertificateUntrustedException;
    }

    public WebApiErrorException interpreteAsWebApiErrorException(Exception e) {
        WebApiErrorException errorException = null;
        Context context = mContext;
        // Non-certificate exceptions return null, so callers must check the result.
        if (isCertificateException(e)) {
            WebApiError webApiErr = mApiRequest.getError(context, 29020401);
            // The two-argument constructor accepts exactly these three types, so it does not throw
            // here.
            errorException = new NotLoginException(webApiErr, e);
        }
        return errorException;
    }
}
