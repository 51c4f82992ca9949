/*
 * Marks an SSL exception with the kind of server the failing connection was to.
 */
package com.zalvono.sylib.syhttp3.exceptions;

public interface IQcServerSSLException {

    public enum Type{
        GlobalControlServer,
        RegionalControlServer,
        RelayServer,
    }

    Type getType();
}
