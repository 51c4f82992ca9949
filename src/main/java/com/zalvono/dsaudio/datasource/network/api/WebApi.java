/*
 * Describes an API by name, supported versions and per-error string resource.
 */
package com.zalvono.dsaudio.datasource.network.api;

public interface WebApi {
    String name();

    int[] supportedVersion();

    int errorStringRes(int error);
}
