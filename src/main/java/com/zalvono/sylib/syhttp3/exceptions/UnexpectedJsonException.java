/*
 * An IOException that carries the raw text which failed to be handled as the expected JSON.
 */
package com.zalvono.sylib.syhttp3.exceptions;

import java.io.IOException;

public class UnexpectedJsonException extends IOException {
    private final String rawString;

    public UnexpectedJsonException(String rawString, Throwable cause) {
        // A null cause gives "[Unexpected] body"; otherwise the cause's simple class name is put
        // in the brackets.
        super("[" + (cause == null? "Unexpected" : cause.getClass().getSimpleName()) +"] " + rawString, cause);
        this.rawString = rawString;
    }

    public String getString() {
        return rawString;
    }
}
