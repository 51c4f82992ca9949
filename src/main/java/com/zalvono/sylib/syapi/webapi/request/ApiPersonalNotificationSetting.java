/*
 * Builds requests that read and write per-app notification settings. Get sends only the package.
 * Set sends the package plus the full set of enable flags, and the email details only when email
 * is enabled.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.data.PersonalNotificationSettings;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationSettingsVo;

public class ApiPersonalNotificationSetting extends ApiRequest {

    private static final String API_NAME = "SYNO.Personal.Notification.Settings";

    private static final String METHOD_NAME_GET = "get";
    private static final String METHOD_NAME_SET = "set";

    private static final String PARAM_KEY__PACKAGE = "package";
    private static final String PARAM_KEY__MOBILE_ENABLE = "mobile_enable";
    private static final String PARAM_KEY__DESKTOP_ENABLE = "desktop_enable";
    private static final String PARAM_KEY__EMAIL_PROVIDER = "ail_provider";
    private static final String PARAM_KEY__EMAIL_ENABLE = "email_enable";
    private static final String PARAM_KEY__EMAIL_RECIPIENT = "email_recipient";

    public ApiPersonalNotificationSetting() {
        super(API_NAME);
    }

    public ApiRequestCall<PersonalNotificationSettingsVo> setAsGet(String appId) {
        setApiMethod(Method.GET);
        // The appId is sent as the package parameter, so it names the app whose settings are read.
        putParam(PARAM_KEY__PACKAGE, appId);
        return generateCall(PersonalNotificationSettingsVo.class);
    }

    /**
     * Sends the whole settings object, not just the changed flag, so the other flags must already
     * hold the values to keep.
     */
    public ApiRequestCall<BasicResponseVo> setAsSetMobileEnable(String appId,
                                                                PersonalNotificationSettings
                                                                        personalNotificationSharedData,
                                                                boolean isEnable) {
        setApiMethod(Method.SET);
        putParam(PARAM_KEY__PACKAGE, appId);

        // The mobile flag is changed on this new instance, never on the argument, so the caller's
        // settings object keeps its old value.
        PersonalNotificationSettings tmp = new PersonalNotificationSettings(personalNotificationSharedData);
        tmp.setMobileEnabled(isEnable);
        addParams(tmp);

        return generateCall(BasicResponseVo.class);
    }

    /**
     * The three enable flags are always sent, whatever their values.
     */
    private void addParams(PersonalNotificationSettings personalNotificationSharedData) {
        putParam(PARAM_KEY__MOBILE_ENABLE, personalNotificationSharedData.isMobileEnabled());
        putParam(PARAM_KEY__DESKTOP_ENABLE, personalNotificationSharedData.isDesktopEnabled());
        putParam(PARAM_KEY__EMAIL_ENABLE, personalNotificationSharedData.isEmailEnabled());
        // The provider and recipient are sent only when email is enabled; with email off those
        // keys are omitted.
        if (personalNotificationSharedData.isEmailEnabled()) {
            putParam(PARAM_KEY__EMAIL_PROVIDER, personalNotificationSharedData.getEmailProvider());
            putParam(PARAM_KEY__EMAIL_RECIPIENT, personalNotificationSharedData.getEmailRecipient());
        }
    }

    private enum Method implements AbstractApiRequest.Method {

        SET(METHOD_NAME_SET),
        GET(METHOD_NAME_GET);

        Method(String method) {
            value = method;
        }

        @Override
        public String toString() {
            return value;
        }

        private String value;
    }

}
