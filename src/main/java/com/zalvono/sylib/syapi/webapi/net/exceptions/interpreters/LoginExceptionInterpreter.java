/*
 * Adds short and long message forms for NotLoginException to the general exception-to-message
 * contract.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import com.zalvono.sylib.syapi.webapi.net.exceptions.NotLoginException;

public interface LoginExceptionInterpreter extends ExceptionInterpreter {

    public String interpreteNotLoginExceptionForShort(NotLoginException e);
    public String interpreteNotLoginExceptionForLong(NotLoginException e);
}
