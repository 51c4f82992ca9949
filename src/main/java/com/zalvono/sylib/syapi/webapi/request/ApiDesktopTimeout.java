/*
 * Builds the check request for the desktop timeout API, with no parameters and a basic response
 * type.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;

public class ApiDesktopTimeout extends ApiRequest {

    private static final String API_NAME = "SYNO.Core.Desktop.Timeout";
    private static final String METHOD_NAME_CHECK = "check";

    public ApiDesktopTimeout() {
        super(API_NAME);
    }

    private enum Method implements AbstractApiRequest.Method {
        CHECK(METHOD_NAME_CHECK);

        private String value;

        Method(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Only sets the method. The version comes from the default fixed version computer.
     */
    public ApiRequestCall<BasicResponseVo> setAsCheck() {
        setApiMethod(Method.CHECK);
        return generateCall(BasicResponseVo.class);
    }

}
