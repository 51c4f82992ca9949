/*
 * Strategy that turns a server's Api record into the version number a request sends.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.Api;

public interface VersionComputer {
    int computeVersion(Api api);
}
