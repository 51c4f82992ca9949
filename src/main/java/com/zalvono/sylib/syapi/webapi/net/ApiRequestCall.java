/*
 * Bundles an ApiRequest with the kind of call to make and the class its result should be read
 * into, and offers one boolean check per kind.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.zalvono.sylib.syapi.webapi.request.ApiRequest;

public final class ApiRequestCall<T> {

    public enum Type {
        Normal,
        Download,
        Upload,
        Dummy,
        Debug,
    }

    private Type mType;
    private ApiRequest mRequest;
    private Class<T> mReturnType;

    /**
     * With a null type every isType check returns false, because each one compares a fixed
     * constant against the field.
     */
    public ApiRequestCall(Type type, ApiRequest req, Class<T> returnType) {
        mType = Type.Normal;
        mType = type;
        mRequest = req;
        mReturnType = returnType;
    }

    public boolean isTypeNormal() {
        return Type.Normal.equals(mType);
    }

    public boolean isTypeDownload() {
        return Type.Download.equals(mType);
    }

    public boolean isTypeUpload() {
        return Type.Upload.equals(mType);
    }

    public boolean isTypeDummy() {
        return Type.Dummy.equals(mType);
    }

    public boolean isTypeDebug() {
        return Type.Debug.equals(mType);
    }

    public final ApiRequest getRequest() {
        return mRequest;
    }

    public final Class<T> getReturnType() {
        return mReturnType;
    }

}
