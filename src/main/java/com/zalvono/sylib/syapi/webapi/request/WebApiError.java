/*
 * Holds one web API error: the API and method that failed, the numeric code and a display message.
 * Its predicates sort codes into groups. Permission and connection checks match by code alone,
 * while the 4xx auth checks also require the API name to be "SYNO.API.Auth". The Builder makes
 * instances: it fills the message from a localized default carrying the code, or from a handler
 * registered for that code.
 */
package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;

import com.zalvono.sylib.syapi_common.R;

import java.util.HashMap;
import java.util.Map;

public class WebApiError {
    private int mErrorCode;
    private String mMessage;
    private String mApiName;
    private String mMethodName;

    private WebApiError(String apiName, String methodName, int errorCode, String message) {
        super();
        mApiName = apiName;
        mMethodName = methodName;
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Replaces the message the Builder chose; the code and request names stay unchanged.
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * True for the certificate code, any of 105, 119 or 160, or an auth error for an invalid
     * login, an OTP problem or too many tries.
     */
    public boolean isLoginError() {
        return isCertificateDiffer() ||
                isNoPermissionError() ||
                isAuthFail() ||
                isOTPError() ||
                isMaxTries();
    }

    private static final int INERNAL_AUTH_ERR__BASE = 29020400;

    /**
     * The base plus 1; this code is matched without any API name check.
     */
    public static final int INERNAL_AUTH_ERR__CERTIFICATE_DIFFER = INERNAL_AUTH_ERR__BASE + 1;

    public boolean isCertificateDiffer() {
        return getErrorCode() == INERNAL_AUTH_ERR__CERTIFICATE_DIFFER;
    }

    public boolean isRelayTunnelDisabled() {
        return getErrorCode() == 29010003;
    }

    public boolean isQuickConnectIdNotFound() {
        return getErrorCode() == 29010004;
    }

    public boolean isQuickConnectNoServerInfo() {
        return getErrorCode() == 29010005;
    }

    public boolean isRelayOthers() {
        return getErrorCode() == 29010006;
    }

    /**
     * Codes 105, 119 and 160 count as permission errors from any API; 160 is also the code
     * isNoApprivilegeError tests.
     */
    public boolean isNoPermissionError() {
        return getErrorCode() == 105 || getErrorCode() == 119 || getErrorCode() == 160;
    }

    public boolean isNoApprivilegeError() {
        return getErrorCode() == 160;
    }

    /**
     * Matches 105 and 119 but not 160, so a 160 error is a permission error without triggering
     * this check.
     */
    public boolean isToTryRecoverConnection() {
        return getErrorCode() == 105 || getErrorCode() == 119;
    }

    /**
     * The auth codes 400 to 411 count only when they come from this API; a 400 from any other API
     * makes isAuthFail false.
     */
    private boolean isFromAuthApi() {
        return "SYNO.API.Auth".equals(mApiName);
    }

    public static final int WEBAPI_AUTH_ERR_INVALID = 400;
    public static final int WEBAPI_AUTH_ERR_DISABLED = 401;
    public static final int WEBAPI_AUTH_ERR_PRIVILEGE = 402;
    public static final int WEBAPI_AUTH_ERR_OTP_REQUIRE = 403;
    public static final int WEBAPI_AUTH_ERR_OTP_INVALID = 404;
    public static final int WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID = 405;
    public static final int WEBAPI_AUTH_ERR_OTP_ENFORCED = 406;
    public static final int WEBAPI_AUTH_ERR_MAX_TRIES = 407;
    public static final int WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE = 408;
    public static final int WEBAPI_AUTH_ERR_PWD_EXPIRED = 409;
    public static final int WEBAPI_AUTH_ERR_PWD_MUST_CHANGE = 410;
    public static final int WEBAPI_AUTH_ERR_ACC_LOCKED = 411;

    public boolean isAuthFail() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_INVALID;
    }

    public boolean isAuthDisabled() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_DISABLED;
    }

    public boolean isAuthPrivilegeError() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_PRIVILEGE;
    }

    /**
     * True for codes 403, 404 or 406 from the auth API.
     */
    public boolean isOTPError() {
        return isOtpRequire() || isOtpInvalid() || isOtpForced();
    }

    public boolean isOtpRequire() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_OTP_REQUIRE;
    }

    public boolean isOtpInvalid() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_OTP_INVALID;
    }

    public boolean isInvalidPortalPort() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID;
    }

    public boolean isOtpForced() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_OTP_ENFORCED;
    }

    public boolean isMaxTries() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_MAX_TRIES;
    }
    public boolean isPwdExpiredCantChange() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE;
    }
    public boolean isPwdExpired() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_PWD_EXPIRED;
    }
    public boolean isPwdMustChange() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_PWD_MUST_CHANGE;
    }
    public boolean isAccLocked() {
        return isFromAuthApi() && getErrorCode() == WEBAPI_AUTH_ERR_ACC_LOCKED;
    }

    @Override
    public String toString() {
        // Produces text such as "Error(400) by request(SYNO.API.Auth, get)".
        return String.format("Error(%d) by request(%s, %s)", getErrorCode(), mApiName, mMethodName);
    }

    /**
     * Supplies the message for a registered error code when the Builder builds an error.
     */
    public interface ErrorHandler {
        String getErrorMessage();
    }

    /**
     * Returns a message fixed at construction; the Builder creates one from a resolved string
     * resource.
     */
    public static class FixMessageErrorHandler implements ErrorHandler {

        FixMessageErrorHandler(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        String mErrorMessage;

        @Override
        public String getErrorMessage() {
            return mErrorMessage;
        }
    }

    public static class Builder {
        public Builder(Context context) {
            super();
            // Keeps the application context, not the given one, because it resolves strings in
            // registerError and build.
            mContext = context.getApplicationContext();
        }

        private Context mContext;
        /**
         * Maps each error code to its handler; registering the same code again replaces the
         * earlier handler.
         */
        Map<Integer, ErrorHandler> mErrorHandlerMap = new HashMap<Integer, ErrorHandler>();

        public Builder registerError(int errorCode, int errorMessageResId) {
            // The resource is resolved now, at registration, not when the error is built.
            ErrorHandler errorHandler = new FixMessageErrorHandler(mContext.getString(errorMessageResId));
            mErrorHandlerMap.put(errorCode, errorHandler);
            return this;
        }

        public Builder registerError(int errorCode, ErrorHandler errorHandler) {
            mErrorHandlerMap.put(errorCode, errorHandler);
            return this;
        }

        public WebApiError build(AbstractApiRequest request, int errorCode) {
            String apiName = request.getApiName();
            String methodName = request.getMethod();
            // The default message is a localized string formatted with the code, and it is kept
            // unless a handler replaces it.
            String message = mContext.getString(R.string.error_with_code,errorCode);
            // A code registered with a null handler passes containsKey but keeps the default
            // message.
            if (mErrorHandlerMap.containsKey(errorCode)) {
                ErrorHandler errorHandler = mErrorHandlerMap.get(errorCode);
                if (errorHandler != null) {
                    message = errorHandler.getErrorMessage();
                }
            }
            return new WebApiError(apiName, methodName, errorCode, message);
        }
    }
}
