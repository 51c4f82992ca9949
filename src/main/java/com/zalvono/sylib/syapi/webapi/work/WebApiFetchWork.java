/*
 * Queries the server for its API information, such as path and version, without a login and hands
 * the result to the environment's API manager as the known APIs. Each entry of the response data,
 * keyed by API name, becomes an Api object in a new map. SecureLoginWork checks this manager for
 * SYNO.API.Auth to decide whether to run the fetch.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.ApiInfo;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;
import com.zalvono.sylib.syapi.webapi.vos.response.ApiResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries information of APIs (e.g. path, version) and registers them as known APIs.
 */
public class WebApiFetchWork<Result> extends AbstractApiRequestWork<Result, ApiResponseVo> {

    public WebApiFetchWork(WorkEnvironment workEnvironment) {
        super(workEnvironment);
    }

    @Override
    protected boolean dependsOnLogin() {
        return false;
    }

    @Override
    protected ApiRequestCall<ApiResponseVo> onPrepareRequestCall() {

        return new ApiInfo().setAsQuery();
    }

    @Override
    protected void onHandleResponse(ApiResponseVo responseVo) {
        // A null response leaves the API manager untouched.
        if (responseVo != null) {
            // Built fresh for each response, so the map passed to setKnownAPIs holds only the APIs
            // named in this response.
            Map<String, Api> knownApis = new HashMap<>();
            Map<String, ApiVo> data = responseVo.getData();

            for (String apiName : data.keySet()) {
                ApiVo apiVo = data.get(apiName);
                Api api = new Api(apiVo);
                knownApis.put(apiName, api);
            }

            WorkEnvironment workEnvironment = getWorkEnvironment();
            workEnvironment.getApiManager().setKnownAPIs(knownApis);
        }
    }
}
