/*
 * Unchecked exception carrying no message, cause or fields beyond RuntimeException's defaults.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

public class ConnectionDataNotFoundException extends RuntimeException {}
