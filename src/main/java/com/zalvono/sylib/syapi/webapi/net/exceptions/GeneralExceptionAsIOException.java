/*
 * Presents any Exception as an IOException, copying its message and keeping the wrapped exception
 * available through getException.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import java.io.IOException;

public class GeneralExceptionAsIOException extends IOException {
    private Exception mException;

    public GeneralExceptionAsIOException(Exception exception) {
        // Only the message is copied; the wrapped exception is not passed as the cause, so
        // getCause returns null.
        super(exception.getMessage());
        mException = exception;
    }

    public Exception getException() {
        return mException;
    }
}
