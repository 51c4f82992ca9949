/*
 * Checked exception carrying only an integer Web API error code, read back through getError.
 */
package com.zalvono.dsaudio.net;

public class WebAPIErrorException extends Exception {
    private int errorCode;
    public WebAPIErrorException(int code) {
        errorCode = code;
    }

    public int getError() {
        return errorCode;
    }
}
