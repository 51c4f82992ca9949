/*
 * Keeps a name-to-Api table for web API lookups and tells one optional listener when a new table
 * is installed. The table is loaded either from value objects through setKnownApiVos, which wraps
 * each one in an Api, or directly through setKnownAPIs. Lookups go through retrieve, which returns
 * null for an unknown name, or fetchAPI, which throws instead. A new manager starts with an empty
 * table, and resetKnownAPIs replaces it with one holding only the API_NAME entry.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;

import java.util.HashMap;
import java.util.Map;

public class ApiManager implements ApiRetriever {
    public static final String API_NAME = "SYNO.API.Info";
    private static final String QUERY_PATH = "query.cgi";
    private OnApiChangedListener mOnApiChangedListener;
    private WebApiData mWebApiData;

    public ApiManager() {
        mWebApiData = new WebApiData();
    }

    public interface OnApiChangedListener {
        void onApiChanged();
    }

    public void setOnApiChangedListener(OnApiChangedListener listener) {
        mOnApiChangedListener = listener;
    }

    private void notifyOnApiChanged() {
        if (mOnApiChangedListener != null) mOnApiChangedListener.onApiChanged();
    }

    private Api getKnownAPI(String apiName) {
        if (mWebApiData.getKnownAPIs() == null) return null;
        return mWebApiData.getApi(apiName);
    }

    public Map<String, Api> getKnownAPIs() {
        return mWebApiData.getKnownAPIs();
    }

    public void setKnownApiVos(Map<String, ApiVo> vos) {
        Map<String, Api> map = new HashMap<>();
        for (String name : vos.keySet()) {
            map.put(name, new Api(vos.get(name)));
        }
        // Routes through setKnownAPIs so the listener fires once for the whole batch.
        setKnownAPIs(map);
    }

    public void setKnownAPIs(Map<String, Api> knownAPIs) {
        // A null table is ignored without notifying the listener, and the previous entries stay in
        // place.
        if (knownAPIs == null) {
            return;
        }

        // The map is stored by reference, so later changes the caller makes to it show up in
        // lookups.
        mWebApiData.setKnownAPIs(knownAPIs);

        if (mWebApiData.getKnownAPIs() == null) {
            resetKnownAPIs();
        }

        notifyOnApiChanged();
    }

    /**
     * Unlike setKnownAPIs, this does not notify the listener.
     */
    public void resetKnownAPIs() {
        mWebApiData = new WebApiData();
        mWebApiData.getKnownAPIs().put(API_NAME, new Api(1, 1, QUERY_PATH));
    }

    @Override
    public Api retrieve(String apiName) {
        return getKnownAPI(apiName);
    }

    /**
     * Same lookup as retrieve, but a miss throws NoApiException of type NO_SUCH_API carrying the
     * requested name.
     */
    public Api fetchAPI(String apiName) throws NoApiException {
        Api api = getKnownAPI(apiName);
        if (api == null) {
            throw new NoApiException(NoApiException.NoApiErrType.NO_SUCH_API, apiName);
        }
        return api;
    }

    protected static class WebApiData {
        @SerializedName("apis")
        private Map<String, Api> mKnownAPIs = new HashMap<>();

        public Map<String, Api> getKnownAPIs() {
            return mKnownAPIs;
        }

        public void setKnownAPIs(Map<String, Api> knownAPIs) {
            this.mKnownAPIs = knownAPIs;
        }

        public Api getApi(String apiName) {
            if (mKnownAPIs == null) return null;
            return mKnownAPIs.get(apiName);
        }
    }
}
