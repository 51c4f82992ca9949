/*
 * Wraps an SSLHandshakeException and keeps the server type and the original exception, so callers
 * can catch it as a handshake failure and still see which server failed.
 */
package com.zalvono.sylib.syhttp3.exceptions;

import javax.net.ssl.SSLHandshakeException;

public class QcsSSLHandshakeException extends SSLHandshakeException implements IQcServerSSLException {

    private final SSLHandshakeException mOriginalException;
    private final Type mType;

    public QcsSSLHandshakeException(Type type, SSLHandshakeException exception) {
        // The message is the type in brackets followed directly by the original message:
        // RelayServer with "x" gives "[RelayServer]x"; exception must not be null.
        super("[" + type + "]" + exception.getMessage());
        mOriginalException = exception;
        mType = type;
    }

    public SSLHandshakeException getOriginalException(){
        return mOriginalException;
    }

    public Type getType(){
        return mType;
    }
}
