/*
 * Builds query requests for the API info endpoint. The query parameter selects either the full
 * list of APIs or only the info API itself, and both variants return an ApiResponseVo.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.ApiResponseVo;

public class ApiInfo extends ApiRequest {

    public static final String API_NAME = "SYNO.API.Info";
    private static final String METHOD_NAME_QUERY = "query";

    private static final String PARAM_KEY_QUERY = "query";
    private static final String PARAM_KEY_QUERY__VALUE_ALL = "all";

    public ApiInfo() {
        // Passes false as the format flag, the same as the auth request.
        super(API_NAME, false);
    }

    private enum Method implements AbstractApiRequest.Method {
        QUERY(METHOD_NAME_QUERY);

        private String value;

        Method(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public ApiRequestCall<ApiResponseVo> setAsQuery() {
        setApiMethod(Method.QUERY);
        // The query value "all" asks for every API.
        putParam(PARAM_KEY_QUERY, PARAM_KEY_QUERY__VALUE_ALL);
        return generateCall(ApiResponseVo.class);
    }

    public ApiRequestCall<ApiResponseVo> setAsQuerySelf() {
        setApiMethod(Method.QUERY);
        // Here the query value is this API's own name, so only its own entry is requested.
        putParam(PARAM_KEY_QUERY, ApiInfo.API_NAME);
        return generateCall(ApiResponseVo.class);
    }

}
