/*
 * Contract for turning any exception into a user-facing message string.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

public interface ExceptionInterpreter {

    public String interpreteException(Exception e);
}
