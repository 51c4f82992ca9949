/*
 * Base class for the web API requests here. It creates an empty parameter set and resolves the
 * version to send by passing the server's Api record to the request's VersionComputer. It wraps
 * the request in typed ApiRequestCall objects of a chosen transfer type, and keeps a side map of
 * extra data such as a cipher.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.request.RequestParams;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest extends AbstractApiRequest {

    /**
     * Key under which putEncryptionCipher and getEncryptionCipher store their value in the extra
     * data map.
     */
    private static String EXTRA_DATA_KEY__ENCRYPTION_CIPHER = "encryption_cipher";

    protected ApiRequest(String apiName, VersionComputer versionComputer) {
        super(apiName, versionComputer);
    }

    protected ApiRequest(String apiName, boolean useJsonFormat) {
        super(apiName, useJsonFormat);
    }

    protected ApiRequest(String apiName) {
        super(apiName);
    }

    /**
     * Hook that the interpreter calls before retrieveVersion; the default does nothing.
     */
    void prepare(ApiRetriever apiRetriever) {
        // do nothing.
    }

    @Override
    protected void generateRequestParams() {
        // Each call starts a fresh, empty RequestParams that the subclasses' putParam calls then
        // fill.
        mRequestParams = new RequestParams();
    }

    /**
     * Looks up the Api record by this request's name and lets the version computer turn it into
     * the number sent as "version".
     */
    int retrieveVersion(ApiRetriever apiRetriever) {
        Api api = apiRetriever.retrieve(mApiName);
        return mVersionComputer.computeVersion(api);
    }


    /**
     * generate ApiRequestCall based on default type
     *
     * @param clsOfJsonDataType will be used to convert
     */
    protected final <T> ApiRequestCall<T> generateCall(Class<T> clsOfJsonDataType) {
        // Calls default to the Normal type.
        return generateNormalCall(clsOfJsonDataType);
    }

    protected final <T> ApiRequestCall<T> generateCall(ApiRequestCall.Type type, Class<T>
            clsOfJsonDataType) {
        // Binds the call to this request instance, so parameters put on the request after this
        // point can still affect what the call sends.
        ApiRequestCall<T> call = new ApiRequestCall<T>(type, this, clsOfJsonDataType);
        return call;
    }

    protected final <T> ApiRequestCall<T> generateNormalCall(Class<T> clsOfJsonDataType) {
        return generateCall(ApiRequestCall.Type.Normal, clsOfJsonDataType);
    }

    protected final <T> ApiRequestCall<T> generateDownloadCall(Class<T> clsOfJsonDataType) {
        return generateCall(ApiRequestCall.Type.Download, clsOfJsonDataType);
    }

    protected final <T> ApiRequestCall<T> generateUploadCall(Class<T> clsOfJsonDataType) {
        return generateCall(ApiRequestCall.Type.Upload, clsOfJsonDataType);
    }

    protected final <T> ApiRequestCall<T> generateDebugCall(Class<T> clsOfJsonDataType) {
        return generateCall(ApiRequestCall.Type.Debug, clsOfJsonDataType);
    }


    // extraData
    private Map<String, Object> mExtraDataMap = new HashMap<String, Object>();

    /**
     * Extra data is stored beside the request and is never added to its request params; a second
     * put with the same key replaces the first value.
     */
    public final void putExtraData(String key, Object value) {
        mExtraDataMap.put(key, value);
    }

    public final Object getExtraData(String key) {
        return mExtraDataMap.get(key);
    }

    /**
     * Stored under one fixed key, so a second put replaces the first cipher.
     */
    public final <T>  void putEncryptionCipher(T cipherData) {
        putExtraData(EXTRA_DATA_KEY__ENCRYPTION_CIPHER, cipherData);
    }
    /**
     * Returns null if no cipher was put; the cast is unchecked, so a T that doesn't match the
     * stored type fails with ClassCastException at the caller's assignment.
     */
    public final <T> T getEncryptionCipher() {
        return (T) getExtraData(EXTRA_DATA_KEY__ENCRYPTION_CIPHER);
    }
}
