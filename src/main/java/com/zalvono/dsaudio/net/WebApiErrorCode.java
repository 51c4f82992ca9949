/*
 * Names a Web API error code in the same int form that WebAPIErrorException.getError returns.
 */
package com.zalvono.dsaudio.net;

public class WebApiErrorCode {
    public static final int ERROR_NO_PERMISSION = 105;
}
