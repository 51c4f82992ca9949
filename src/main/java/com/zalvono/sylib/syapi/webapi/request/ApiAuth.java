/*
 * Builds login and logout requests for the auth API. The version computer picks the newest version
 * the server supports from a fixed list, and the error builder adds auth-specific messages on top
 * of the shared ones. Login fills account, password, session and a device name made from the
 * device model plus a caller-supplied name. OTP and device-token parameters are added only when
 * the login data carries them.
 */
package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.misc.RealSystemFacade;
import com.zalvono.sylib.syapi.webapi.misc.SystemFacade;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.LoginResponseVo;
import com.zalvono.sylib.syapi_common.R;

public class ApiAuth extends ApiRequest {

    private static final int API_VERSION = 1;
    /**
     * Login tries versions from newest to oldest: 6, then 5, then 4, then 1.
     */
    private static final int API_VERSION_PORTAL = 4;
    private static final int API_VERSION_OTP_ENFORCED = 5;
    public static final int API_VERSION_OTP_REMEMBER_DEVICE = 6;
    private static final String METHOD_NAME_LOGIN = "login";
    private static final String METHOD_NAME_LOGOUT = "logout";

    private static final String PARAM_KEY_SESSION = "session";

    private static final String PARAM_KEY_ACCOUNT = "account";
    private static final String PARAM_KEY_PASSWD = "passwd";
    private static final String PARAM_KEY_OTP_CODE = "otp_code";
    private static final String PARAM_KEY__DEVICE_ID = "device_id";
    private static final String PARAM_KEY__DEVICE_NAME = "device_name";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN = "enable_device_token";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_YES = "yes";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_NO = "no";

    /**
     * 29000000 + 20400 = 29020400, so CERTIFICATE_DIFFER is 29020401. This keeps it clear of the
     * 400-range server codes below.
     */
    private static final int INERNAL_AUTH_ERR__BASE = INTERNAL_ERR__BASE + 20400;
    public static final int INERNAL_AUTH_ERR__CERTIFICATE_DIFFER = INERNAL_AUTH_ERR__BASE + 1;

    public static final String API_NAME = "SYNO.API.Auth";

    /**
     * Auth result codes count up from 400. For example, MAX_TRIES is 400 + 7 = 407 and ACC_LOCKED
     * is 400 + 11 = 411.
     */
    public static final int WEBAPI_AUTH_ERR_INVALID = 400;
    public static final int WEBAPI_AUTH_ERR_DISABLED = WEBAPI_AUTH_ERR_INVALID + 1;
    public static final int WEBAPI_AUTH_ERR_PRIVILEGE = WEBAPI_AUTH_ERR_INVALID + 2;
    public static final int WEBAPI_AUTH_ERR_OTP_REQUIRE = WEBAPI_AUTH_ERR_INVALID + 3;
    public static final int WEBAPI_AUTH_ERR_OTP_INVALID = WEBAPI_AUTH_ERR_INVALID + 4;
    public static final int WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID = WEBAPI_AUTH_ERR_INVALID + 5;
    public static final int WEBAPI_AUTH_ERR_OTP_ENFORCED = WEBAPI_AUTH_ERR_INVALID + 6;
    public static final int WEBAPI_AUTH_ERR_MAX_TRIES = WEBAPI_AUTH_ERR_INVALID + 7;
    public static final int WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE = WEBAPI_AUTH_ERR_INVALID + 8;
    public static final int WEBAPI_AUTH_ERR_PWD_EXPIRED = WEBAPI_AUTH_ERR_INVALID + 9;
    public static final int WEBAPI_AUTH_ERR_PWD_MUST_CHANGE = WEBAPI_AUTH_ERR_INVALID + 10;
    public static final int WEBAPI_AUTH_ERR_ACC_LOCKED = WEBAPI_AUTH_ERR_INVALID + 11;

    private static final String DEVICE_NAME_FORMAT = "%s - %s";
    /**
     * Source of the device model used in the login device name. It can be replaced through
     * setSystemFacade, which must happen before setAsLogin to take effect.
     */
    private SystemFacade mSystemFacade;

    public ApiAuth() {
        // Passes false as the format flag, unlike the one-argument constructor used by the other
        // requests.
        super(API_NAME, false);
        mSystemFacade = new RealSystemFacade();
    }

    @Override
    protected WebApiError.Builder createErrorBuilder(Context context) {
        // Adds the 400–411 auth codes to the shared registrations. The result is cached per class
        // by getErrorBuilder, so it is built only once.
        return super.createErrorBuilder(context)
                .registerError(WEBAPI_AUTH_ERR_INVALID, R.string.error__login__wrong_account_password__action)
                .registerError(WEBAPI_AUTH_ERR_DISABLED, R.string.error__login__no_privilege)
                .registerError(WEBAPI_AUTH_ERR_PRIVILEGE, R.string.error__login__no_privilege)
                .registerError(WEBAPI_AUTH_ERR_OTP_REQUIRE, R.string.error__login__otp_required)
                .registerError(WEBAPI_AUTH_ERR_OTP_INVALID, R.string.error__login__otp_incorrect)
                .registerError(WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID, R.string.error__login__auth_port_invalid)
                .registerError(WEBAPI_AUTH_ERR_OTP_ENFORCED, R.string.error__login__otp_enforced)
                .registerError(WEBAPI_AUTH_ERR_MAX_TRIES, R.string.error__login__max_tries)
                .registerError(WEBAPI_AUTH_ERR_PWD_EXPIRED_CANT_CHANGE, R.string.error_pwd_expired)
                .registerError(WEBAPI_AUTH_ERR_PWD_EXPIRED, R.string.error_pwd_expired)
                .registerError(WEBAPI_AUTH_ERR_PWD_MUST_CHANGE, R.string.error_pwd_must_change)
                .registerError(WEBAPI_AUTH_ERR_ACC_LOCKED, R.string.error_account_locked);
    }

    public void setSystemFacade(SystemFacade systemFacade) {
        mSystemFacade = systemFacade;
    }

    private enum Method implements AbstractApiRequest.Method {
        LOGIN(METHOD_NAME_LOGIN),
        LOGOUT(METHOD_NAME_LOGOUT);

        private String value;

        Method(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public ApiRequestCall<LoginResponseVo> setAsLogin(
            final String session, String deviceName, LoginData loginData) {
        // The version is chosen when the JSON is built, not here. For example, a server whose Api
        // supports 5 but not 6 gets version 5, and one supporting none of 6, 5 or 4 gets 1.
        setVersionComputer(new VersionComputer() {

            @Override
            public int computeVersion(Api api) {
                if (api.supportVersion(API_VERSION_OTP_REMEMBER_DEVICE)) {
                    return API_VERSION_OTP_REMEMBER_DEVICE;
                } else if (api.supportVersion(API_VERSION_OTP_ENFORCED)) {
                    return API_VERSION_OTP_ENFORCED;
                } else if (api.supportVersion(API_VERSION_PORTAL)) {
                    return API_VERSION_PORTAL;
                } else {
                    return API_VERSION;
                }
            }
        });

        // Produces "<model> - <deviceName>". For example, model "M1" and name "Phone" give "M1 -
        // Phone".
        String deviceNameValue = String.format(DEVICE_NAME_FORMAT, mSystemFacade.model(), deviceName);

        setApiMethod(Method.LOGIN);
        putParam(PARAM_KEY_SESSION, session);
        // Marks the session parameter to stay unencrypted when the request is encrypted, while
        // account and password go through the normal handling.
        getOrNewParamAttributes(PARAM_KEY_SESSION).setToKeepPlainInEncryption(true);
        putParam(PARAM_KEY_ACCOUNT, loginData.getAccount());
        putParam(PARAM_KEY_PASSWD, loginData.getPassword());
        putParam(PARAM_KEY__DEVICE_NAME, deviceNameValue);

        // OTP parameters are sent only for a non-empty OTP code. A null or empty code skips both
        // otp_code and enable_device_token.
        if (!TextUtils.isEmpty(loginData.getOtpCode())) {
            putParam(ApiAuth.PARAM_KEY_OTP_CODE, loginData.getOtpCode());

            boolean enableTrustDevice = loginData.isEnableTrustDevice();
            String enableDeviceToken = (enableTrustDevice ? PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_YES
                    : PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_NO);
            // The parameter is added only when trusting the device is enabled. With it disabled,
            // no enable_device_token key is sent, so the "no" value is never used.
            if (enableTrustDevice) {
                putParam(PARAM_KEY__ENABLE_DEVICE_TOKEN, enableDeviceToken);
            }
        }

        // A previously issued device token is sent as device_id whenever it is present,
        // independent of the OTP branch.
        if (!TextUtils.isEmpty(loginData.getDeviceToken())) {
            putParam(PARAM_KEY__DEVICE_ID, loginData.getDeviceToken());
        }

        return generateCall(LoginResponseVo.class);
    }

    public ApiRequestCall<BasicResponseVo> setAsLogout(final String session) {
        // Logout uses version 6 when the server supports it and otherwise falls back to 1.
        // Versions 4 and 5 are never chosen here.
        setVersionComputer(new VersionComputer() {

            @Override
            public int computeVersion(Api api) {
                if (api.supportVersion(API_VERSION_OTP_REMEMBER_DEVICE) ) {
                    return API_VERSION_OTP_REMEMBER_DEVICE;
                } else {
                    return API_VERSION;
                }
            }
        });
        setApiMethod(Method.LOGOUT);
        putParam(PARAM_KEY_SESSION, session);
        return generateCall(BasicResponseVo.class);
    }

}
