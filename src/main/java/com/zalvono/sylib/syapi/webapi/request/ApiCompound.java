/*
 * Bundles several ApiRequest objects into a single entry request. setAsRequest stores the child
 * requests and the stop-on-error flag. Each time the compound is serialized or prepared, the
 * compound parameter is rebuilt from each child's own JSON object, so the children's current state
 * is what gets sent.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.google.gson.JsonObject;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever;
import com.zalvono.sylib.syapi.webapi.vos.response.CompoundResponseVo;

import java.util.ArrayList;
import java.util.List;

public class ApiCompound extends ApiRequest {

    private static final String API_NAME = "SYNO.Entry.Request";
    private static final String METHOD_NAME_REQUEST = "request";

    private static final String PARAM_KEY__COMPOUND = "compound";
    private static final String PARAM_KEY__STOP_WHEN_ERROR = "stop_when_error";
    private static final String PARAM_KEY__MODE = "mode";
    private static final String MODE__PARALLEL = "parallel";

    /**
     * Holds references to the child requests. Its contents are replaced on every setAsRequest
     * call, and later changes to the caller's list do not affect it.
     */
    private List<ApiRequest> mRequestList = new ArrayList<>();

    public ApiCompound() {
        super(API_NAME);
    }

    private enum Method implements AbstractApiRequest.Method {
        REQUEST(METHOD_NAME_REQUEST);

        private String value;

        Method(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public ApiRequestCall<CompoundResponseVo> setAsRequest(List<ApiRequest> requestList) {
        // Defaults to running all children even if one fails.
        return setAsRequest(requestList, false);
    }

    public ApiRequestCall<CompoundResponseVo> setAsRequest(List<ApiRequest> requestList, boolean stopWhenError) {
        setApiMethod(Method.REQUEST);
        putParam(PARAM_KEY__STOP_WHEN_ERROR, stopWhenError);
        mRequestList.clear();
        mRequestList.addAll(requestList);
        return generateCall(CompoundResponseVo.class);
    }

    /**
     * Drops any earlier compound parameter and rebuilds it in list order. An empty list yields an
     * empty compound array.
     */
    private void prepareCompound(ApiRetriever apiRetriever) {
        removeParam(PARAM_KEY__COMPOUND);
        List<JsonObject> jsonArgs = new ArrayList<>();
        for (AbstractApiRequest request : mRequestList) {
            jsonArgs.add(request.generateJsonObject(apiRetriever));
        }
        putParam(PARAM_KEY__COMPOUND, jsonArgs);
    }

    @Override
    protected JsonObject generateJsonObject(ApiRetriever apiRetriever) {
        // The compound must be rebuilt before the base class copies the parameters into the JSON.
        // Otherwise a stale or missing child list would be serialized.
        prepareCompound(apiRetriever);
        return super.generateJsonObject(apiRetriever);
    }

    /**
     * Note: do not use this method unless you know the how the system works
     */
    @Override
    void prepare(ApiRetriever apiRetriever) {
        // The base preparation runs first, then the child list is serialized into the compound
        // parameter.
        super.prepare(apiRetriever);
        prepareCompound(apiRetriever);
    }

}
