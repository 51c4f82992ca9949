/*
 * Checked exception for the SNS flow that records which step failed as a Type. Every constructor
 * is private, so instances come only from the static factories. Only the ErrorInDoWebApi factory
 * keeps the underlying exception, which it stores in its own field.
 */
package com.zalvono.sylib.syapi.sns;

public class SnsException extends Exception {
    enum Type {
        Unknown,
        NoToken,
        NoTargetId,
        NoSnsClient,
        ErrorInDoWebApi,
        ErrorInResult
    }

    private Type mType;
    private Exception mException;

    private SnsException() {
        this(Type.Unknown);
    }

    private SnsException(Type type) {
        mType = type;
    }

    private SnsException(Type type, Exception e) {
        mType = type;
        mException = e;
    }

    public static SnsException generateInstance_NoToken() {
        return new SnsException(Type.NoToken);
    }

    public static SnsException generateInstance_NoTargetId() {
        return new SnsException(Type.NoTargetId);
    }

    public static SnsException generateInstance_NoSnsClient() {
        return new SnsException(Type.NoSnsClient);
    }

    /**
     * Used when the web call throws NoApiException or IOException, so that cause stays attached to
     * the failure.
     */
    public static SnsException generateInstance_ErrorInDoWebApi(Exception e) {
        return new SnsException(Type.ErrorInDoWebApi, e);
    }

    public static SnsException generateInstance_ErrorInResult() {
        return new SnsException(Type.ErrorInResult);
    }
}
