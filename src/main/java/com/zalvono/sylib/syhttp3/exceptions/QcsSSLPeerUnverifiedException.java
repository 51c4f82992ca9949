/*
 * Wraps an SSLPeerUnverifiedException and keeps the server type and the original exception, so
 * callers can catch it as an unverified peer and still see which server failed.
 */
package com.zalvono.sylib.syhttp3.exceptions;

import javax.net.ssl.SSLPeerUnverifiedException;

public class QcsSSLPeerUnverifiedException extends SSLPeerUnverifiedException implements IQcServerSSLException {

    private final SSLPeerUnverifiedException mOriginalException;
    private final Type mType;

    public QcsSSLPeerUnverifiedException(Type type, SSLPeerUnverifiedException exception) {
        // The message is the type in brackets followed directly by the original message:
        // GlobalControlServer with "y" gives "[GlobalControlServer]y"; exception must not be null.
        super("[" + type + "]" + exception.getMessage());
        mOriginalException = exception;
        mType = type;
    }

    public SSLPeerUnverifiedException getOriginalException(){
        return mOriginalException;
    }

    public Type getType(){
        return mType;
    }
}
