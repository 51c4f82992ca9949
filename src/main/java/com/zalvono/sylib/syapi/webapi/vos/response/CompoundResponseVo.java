/*
 * A response for a batch of requests, carrying a fail flag and a list of raw JSON results, one per
 * sent request, in order.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class CompoundResponseVo extends BasicResponseVo {

    private CompoundResponseDataVo data;

    public CompoundResponseVo() {
        super();
    }

    public boolean hasFail() {
        // A missing data block is reported as a failure, not a success.
        return data != null ? data.has_fail : true;
    }

    public List<JsonElement> getResult() {
        // Returns a new empty list when data is absent, so callers can loop without a null check.
        return data != null ? data.result : new ArrayList<>();
    }

    private static class CompoundResponseDataVo {
        boolean has_fail;
        List<JsonElement> result;
    }
}
