/*
 * Base class for web API requests. It holds the API name, the method and a VersionComputer, and
 * turns them plus the stored parameters into a JSON object in generateJsonObject. The
 * four-argument constructor sets the format flag, name and version computer and then calls the
 * abstract generateRequestParams hook. Error builders that map result codes to string resources
 * are built once per concrete request class, kept in a static map, and reused by getError. A
 * cancel flag and an arbitrary tag travel with each instance.
 */
package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.sylib.syapi.request.AbstractRequest;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever;
import com.zalvono.sylib.syapi_common.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class AbstractApiRequest extends AbstractRequest {

    /**
     * Version used by the one- and two-argument constructors. It is wrapped in a
     * SimpleVersionComputer, so those requests report this fixed version no matter what the server
     * supports.
     */
    private static final int WEBAPI_DEFAULT_API_VERSION = 1;

    // common request fields
    private static final String API = "api";
    private static final String METHOD = "method";
    private static final String VERSION = "version";

    // webApi error
    protected static final int INTERNAL_ERR__BASE = 29000000;
    /**
     * Internal codes sit far above the server's small codes so the two never collide. For example,
     * 29000000 + 10000 = 29010000, which makes NO_NETWORK 29010001 and RELAY_OTHERS 29010006.
     */
    protected static final int INTERNAL_NETWORK_ERR__BASE = INTERNAL_ERR__BASE + 10000;

    public static final int INTERNAL_NETWORK_ERR__NO_NETWORK = INTERNAL_NETWORK_ERR__BASE + 1;
    public static final int INTERNAL_NETWORK_ERR__CONNECT_NOT_SET = INTERNAL_NETWORK_ERR__BASE + 2;
    public static final int INTERNAL_NETWORK_ERR__RELAY_TUNNEL_DISABLE = INTERNAL_NETWORK_ERR__BASE + 3;
    public static final int INTERNAL_NETWORK_ERR__QUICK_CONNECT_ID_NOT_FOUND = INTERNAL_NETWORK_ERR__BASE + 4;
    public static final int INTERNAL_NETWORK_ERR__QUICK_CONNECT_NO_SERVER_INFO = INTERNAL_NETWORK_ERR__BASE + 5;
    public static final int INTERNAL_NETWORK_ERR__RELAY_OTHERS = INTERNAL_NETWORK_ERR__BASE + 6;
    // error code
    protected static final int WEBAPI_ERR_UNKNOWN = 100;
    protected static final int WEBAPI_ERR_BAD_REQUEST = 101;
    protected static final int WEBAPI_ERR_NO_SUCH_API = 102;
    protected static final int WEBAPI_ERR_NO_SUCH_METHOD = 103;
    protected static final int WEBAPI_ERR_NOT_SUPPORTED_VERSION = 104;
    public static final int WEBAPI_ERR_NO_PERMISSION = 105;
    protected static final int WEBAPI_ERR_SESSION_TIMEOUT = 106;
    protected static final int WEBAPI_ERR_SESSION_INTERRUPT = 107;
    protected static final int WEBAPI_ERR_HANDLE_UPLOAD = 108;
    protected static final int WEBAPI_ERR_PROCESS_RELAY = 109;
    protected static final int WEBAPI_ERR_PROCESS_ENTRY = 110;
    protected static final int WEBAPI_ERR_PROCESS_LIB = 111;
    protected static final int WEBAPI_ERR_COMPOUND_STOP = 112;
    protected static final int WEBAPI_ERR_COMPOUND_REJECT = 113;
    protected static final int WEBAPI_ERR_NO_REQUIRED_PARAM = 114;
    protected static final int WEBAPI_ERR_NOT_ALLOW_UPLOAD = 115;
    protected static final int WEBAPI_ERR_NOT_ALLOW_DEMO = 116;
    protected static final int WEBAPI_ERR_INTERNAL_ERROR = 117;
    protected static final int WEBAPI_ERR_PROCESS_NAME_ERROR = 118;
    public static final int WEBAPI_ERR_SID_NOT_FOUND = 119;
    protected static final int WEBAPI_ERR_REQUEST_PARAMETER_INVALID = 120;
    protected static final int WEBAPI_ERR_NO_MATCH_LIB_ENTRY = 121;
    protected static final int WEBAPI_ERR_SHARING_SID_NOT_FOUND = 122;
    protected static final int WEBAPI_ERR_SHARING_ERROR_TOKEN = 123;
    protected static final int WEBAPI_ERR_SHARING_INVALID_ENTRY = 124;
    protected static final int WEBAPI_ERR_SHARING_TIMEOUT = 125;
    protected static final int WEBAPI_ERR_SHARING_NO_PERMISSION = 126;
    protected static final int WEBAPI_ERR_SHARING_NO_APP_PERMISSION = 127;
    protected static final int WEBAPI_ERR_IP_NOT_MATCHED = 150;

    public static final int WEBAPI_ERR_NO_APPPRIVILEGE = 160;
    /**
     * Cache from runtime request class to its error builder. It is shared by all instances, so
     * each subclass pays the builder cost once.
     */
    private static Map<Class, WebApiError.Builder> sEroorBuilderMap = new HashMap<Class, WebApiError.Builder>();

    protected String mApiName;
    private Method mMethod;
    /**
     * Decides the version number sent with the request from the server's Api description at JSON
     * build time. Subclasses may swap it before building a call.
     */
    protected VersionComputer mVersionComputer;
    protected String mDownloadFileName;
    private boolean mIsCanceled = false;
    private Object mTag = null;

    protected AbstractApiRequest(String apiName) {
        this(apiName, new SimpleVersionComputer(WEBAPI_DEFAULT_API_VERSION));
    }

    protected AbstractApiRequest(String apiName, boolean forJsonFormat) {
        this(apiName, new SimpleVersionComputer(WEBAPI_DEFAULT_API_VERSION), forJsonFormat);
    }

    protected AbstractApiRequest(String apiName, VersionComputer versionComputer) {
        this(apiName, versionComputer, true);
    }

    /**
     * Every other constructor funnels here. Name and version computer are set before
     * generateRequestParams runs, so the hook can rely on them.
     */
    protected AbstractApiRequest(String apiName, VersionComputer versionComputer, boolean forJsonFormat) {
        setForJsonFormat(forJsonFormat);
        setApiName(apiName);
        setVersionComputer(versionComputer);
        // Runs during construction, before any subclass field initializers. A subclass override
        // cannot yet read its own initialized fields here.
        generateRequestParams();
    }

    /**
     * Registers one string resource for every shared server code and internal network code. Many
     * codes share the generic system error text, and several permission-related codes share the
     * no-privilege text.
     */
    protected final WebApiError.Builder createBaseErrorBuilder(Context context) {
        return new WebApiError.Builder(context)
                .registerError(WEBAPI_ERR_UNKNOWN, R.string.error_system)
                .registerError(WEBAPI_ERR_BAD_REQUEST, R.string.error_connect_fail)
                .registerError(WEBAPI_ERR_NO_SUCH_API, R.string.error_system)
                .registerError(WEBAPI_ERR_NO_SUCH_METHOD, R.string.error_system)
                .registerError(WEBAPI_ERR_NOT_SUPPORTED_VERSION, R.string.error_system)
                .registerError(WEBAPI_ERR_NO_PERMISSION, R.string.error__login__no_privilege)
                .registerError(WEBAPI_ERR_SESSION_TIMEOUT, R.string.error_network_not_available)
                .registerError(WEBAPI_ERR_SESSION_INTERRUPT, R.string.error_system)
                .registerError(WEBAPI_ERR_HANDLE_UPLOAD, R.string.error_system)
                .registerError(WEBAPI_ERR_PROCESS_RELAY, R.string.error_system)
                .registerError(WEBAPI_ERR_PROCESS_ENTRY, R.string.error_system)
                .registerError(WEBAPI_ERR_PROCESS_LIB, R.string.error_system)
                .registerError(WEBAPI_ERR_COMPOUND_STOP, R.string.error_system)
                .registerError(WEBAPI_ERR_COMPOUND_REJECT, R.string.error_system)
                .registerError(WEBAPI_ERR_NO_REQUIRED_PARAM, R.string.error_invalid)
                .registerError(WEBAPI_ERR_NOT_ALLOW_UPLOAD, R.string.error_invalid)
                .registerError(WEBAPI_ERR_NOT_ALLOW_DEMO, R.string.error_system)
                .registerError(WEBAPI_ERR_INTERNAL_ERROR, R.string.error_system)
                .registerError(WEBAPI_ERR_PROCESS_NAME_ERROR, R.string.error_system)
                .registerError(WEBAPI_ERR_SID_NOT_FOUND, R.string.error__login__no_privilege)
                .registerError(WEBAPI_ERR_REQUEST_PARAMETER_INVALID, R.string.error_system)
                .registerError(WEBAPI_ERR_NO_MATCH_LIB_ENTRY, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_SID_NOT_FOUND, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_ERROR_TOKEN, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_INVALID_ENTRY, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_TIMEOUT, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_NO_PERMISSION, R.string.error_system)
                .registerError(WEBAPI_ERR_SHARING_NO_APP_PERMISSION, R.string.error_system)
                .registerError(WEBAPI_ERR_IP_NOT_MATCHED, R.string.error_system)
                .registerError(WEBAPI_ERR_NO_APPPRIVILEGE, R.string.error__login__no_privilege)
                .registerError(INTERNAL_NETWORK_ERR__NO_NETWORK, R.string.no_network_connection)
                .registerError(INTERNAL_NETWORK_ERR__CONNECT_NOT_SET, R.string.error_system)
                .registerError(INTERNAL_NETWORK_ERR__RELAY_TUNNEL_DISABLE, R.string.error_tunnel_disabled)
                .registerError(INTERNAL_NETWORK_ERR__QUICK_CONNECT_ID_NOT_FOUND, R.string.error_quick_connect_not_enabled)
                .registerError(INTERNAL_NETWORK_ERR__QUICK_CONNECT_NO_SERVER_INFO, R.string.error_quick_connect_not_enabled)
                .registerError(INTERNAL_NETWORK_ERR__RELAY_OTHERS, R.string.error_tunnel_disabled);
    }

    /**
     * Hook that subclasses override to register extra codes. They call super first so the shared
     * codes stay registered.
     */
    protected WebApiError.Builder createErrorBuilder(Context context) {
        // For subclass to override
        return createBaseErrorBuilder(context);
    }

    /**
     * Builds the builder only on the first call for a given class and then reuses it. The builder,
     * and the Context passed on that first call, serve every later call for that class.
     */
    protected final WebApiError.Builder getErrorBuilder(Context context) {
        Class clazz = getClass();
        if (!sEroorBuilderMap.containsKey(clazz)) {
            sEroorBuilderMap.put(clazz, createErrorBuilder(context));
        }
        return sEroorBuilderMap.get(clazz);
    }

    /**
     * Resolves a numeric result code to a WebApiError through the cached builder for this
     * request's class.
     */
    public WebApiError getError(Context context, int code) {
        return getErrorBuilder(context).build(this, code);
    }

    protected AbstractApiRequest setApiName(String name) {
        this.mApiName = name;
        return this;
    }

    protected AbstractApiRequest setApiMethod(Method param) {
        this.mMethod = param;
        return this;
    }

    protected AbstractApiRequest setVersionComputer(VersionComputer versionComputer) {
        this.mVersionComputer = versionComputer;
        return this;
    }

    public void tag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Enums in subclasses implement this interface. toString is the method name written into the
     * request JSON.
     */
    public interface Method {
        /**
         * @return the Method in String
         */
        public String toString();
    }

    protected abstract void generateRequestParams();

    /**
     * Requires setApiMethod to have been called, or mMethod.toString() fails. The Api returned for
     * mApiName feeds the version computer.
     */
    protected JsonObject generateJsonObject(ApiRetriever apiRetriever) {
        Api api = apiRetriever.retrieve(mApiName);
        JsonObject json = new JsonObject();
        json.addProperty(API, mApiName);
        json.addProperty(METHOD, mMethod.toString());
        json.addProperty(VERSION, mVersionComputer.computeVersion(api));
        // Parameters are added after api, method and version. Because JsonObject.add replaces an
        // existing member, a parameter with one of those keys overrides the value set above.
        Iterator<Map.Entry<String, JsonElement>> iterator = getParamsCopy().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            json.add(entry.getKey(), entry.getValue());
        }
        return json;
    }

    public String getDownloadFileName() {
        return mDownloadFileName;
    }

    public String getApiName() {
        return mApiName;
    }

    /**
     * Like generateJsonObject, this needs a method to have been set first.
     */
    public String getMethod() {
        return mMethod.toString();
    }

    /**
     * One-way flag with no reset. Once it is set, isCanceled stays true for this instance.
     */
    public void setCanceled() {
        mIsCanceled = true;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }
}
