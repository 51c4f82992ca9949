/*
 * Checked exception, created with or without a message; WebApiErrorException and NoApiException
 * extend it.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

public class NetException extends Exception {

    public NetException() {
        super();
    }

    public NetException(String message) {
        super(message);
    }
}
