/*
 * Checked exception whose message is a fixed prefix chosen by the error type, followed by the
 * caller's detail text.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

public class NoApiException extends NetException {

    public enum NoApiErrType {
        NO_SUCH_API,
        NO_SUCH_METHOD,
        NO_SUPPORT_VERSION
    }

    public NoApiException(NoApiErrType errType, String detail) {
        super(getErrorPrefix(errType) + detail);
    }

    private static String getErrorPrefix(NoApiErrType errType) {
        // Each of the three enum values sets its own prefix. For example, NO_SUCH_METHOD with
        // detail "list" gives "Unsupported API method: list". A null errType throws
        // NullPointerException at the switch.
        String ret = "";
        switch (errType) {
            case NO_SUCH_API:
                ret = "Unsupported API name: ";
                break;
            case NO_SUPPORT_VERSION:
                ret = "Unsupported API version: ";
                break;
            case NO_SUCH_METHOD:
                ret = "Unsupported API method: ";
                break;
        }
        return ret;
    }
}
