/*
 * Interface for reading the current time in milliseconds and the device model.
 */
package com.zalvono.sylib.syapi.webapi.misc;

public interface SystemFacade {
    long currentTimeMillis();

    String model();
}
