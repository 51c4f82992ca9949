/*
 * Base class for API requests. Subclasses use the typed putParam overloads to fill a RequestParams
 * store. A separate map records per-parameter attributes, and a flag chooses how values are
 * encoded into a form body. Nothing here creates the RequestParams, so a subclass must assign it
 * before any parameter call.
 */
package com.zalvono.sylib.syapi.request;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest {

    /**
     * Read by the interpreter. When true, form values are written as JSON text, so strings keep
     * their quotes.
     */
    private boolean mJsonFormatForParameterInUrl;

    /**
     * Keyed by parameter name but kept apart from the values. Removing a parameter does not remove
     * its attributes.
     */
    private Map<String, RequestParamAttributes> mParamAttributes = new HashMap<>();
    /**
     * Not initialized here. Every put, remove, copy or append call dereferences it and fails with
     * NullPointerException until a subclass assigns it.
     */
    protected RequestParams mRequestParams;

    protected void setForJsonFormat(boolean jsonFormat) {
        mJsonFormatForParameterInUrl = jsonFormat;
    }

    public boolean isForJsonFormat() {
        return mJsonFormatForParameterInUrl;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public Map<String, JsonElement> getParamsCopy() {
        return mRequestParams.getParamsCopy();
    }

    protected final void putNullParam(String key) {
        mRequestParams.putNullParam(key);
    }

    /**
     * A null value is stored as an explicit JSON null, so the key still appears in the request.
     * Use removeParam to drop a key entirely.
     */
    protected final void putParam(String key, Boolean value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Number value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Character value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, String value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, List value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    protected final void putParam(String key, Map value) {
        if (null != value) {
            mRequestParams.putParam(key, value);
        } else {
            putNullParam(key);
        }
    }

    /**
     * Unlike the other overloads this one has no null check; the value goes straight into the file
     * map.
     */
    protected final void putParam(String key, File value) {
        mRequestParams.putParam(key, value);
    }

    /**
     * Extra entries are put after the existing ones, so on a duplicate key the extra value
     * replaces the current one.
     */
    public final void appendExtraParams(RequestParams extraParams) {
        mRequestParams.appendExtraParams(extraParams);
    }

    protected final void removeParam(String key) {
        mRequestParams.removeParam(key);
    }

    public final RequestParamAttributes getParamAttributes(String key) {
        return mParamAttributes.get(key);
    }

    /**
     * Creates the attributes object on first use, so callers can change it in place.
     * getParamAttributes, by contrast, returns null for a key that has none.
     */
    protected final RequestParamAttributes getOrNewParamAttributes(String key) {
        if (!mParamAttributes.containsKey(key)) {
            mParamAttributes.put(key, new RequestParamAttributes());
        }
        return mParamAttributes.get(key);
    }

    protected final void removeParamAttributes(String key) {
        mParamAttributes.remove(key);
    }

}
