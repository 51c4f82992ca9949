/*
 * Bundles a request, the class its result should be parsed into, and a call type of normal,
 * download, upload or debug. Callers query the type through boolean checks.
 */
package com.zalvono.sylib.syapi.request;

public class RequestCall <RequestParamType, ReturnType> {
    public enum Type {
        Normal,
        Download,
        Upload,
        Debug,
    }
    /**
     * The default is always overwritten by the constructor. If null is passed there, every isType
     * check returns false, because equals(null) is false.
     */
    private Type mType = Type.Normal;
    private RequestParamType mRequest;
    private Class<ReturnType> mReturnType;

    public RequestCall(Type type, RequestParamType request, Class<ReturnType> returnType) {
        mType = type;
        mRequest = request;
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

    public boolean isTypeDebug() {
        return Type.Debug.equals(mType);
    }

    public final RequestParamType getRequest() {
        return mRequest;
    }

    public final Class<ReturnType> getReturnType() {
        return mReturnType;
    }
}
