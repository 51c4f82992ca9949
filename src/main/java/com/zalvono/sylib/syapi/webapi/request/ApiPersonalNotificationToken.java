/*
 * Builds the single get request for the notification token service, which sends no parameters
 * beyond the method.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationTokenGetResponseVo;

public class ApiPersonalNotificationToken extends ApiRequest {

    private static final String API_NAME = "SYNO.Personal.Notification.Token";

    private static final String METHOD_NAME_GET = "get";

    public ApiPersonalNotificationToken() {
        super(API_NAME);
    }

    /**
     * Only the method is set, so the body carries the api, version and method fields and nothing
     * more.
     */
    public ApiRequestCall<PersonalNotificationTokenGetResponseVo> setAsGet() {

        setApiMethod(ApiPersonalNotificationToken.Method.GET);

        return generateCall(PersonalNotificationTokenGetResponseVo.class);
    }

    private enum Method implements AbstractApiRequest.Method {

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
