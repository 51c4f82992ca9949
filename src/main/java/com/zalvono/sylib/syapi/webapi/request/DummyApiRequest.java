/*
 * A request with an empty API name whose call is of the Dummy type, returning a BasicResponseVo.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;

public class DummyApiRequest extends ApiRequest {

    /**
     * Creates the call directly with the Dummy type, not through the base class's Normal-type
     * generateCall.
     */
    public final ApiRequestCall<BasicResponseVo> generateCall() {
        return new ApiRequestCall<BasicResponseVo>(ApiRequestCall.Type.Dummy, this, BasicResponseVo.class);
    }

    public DummyApiRequest() {
        super("");
    }
}
