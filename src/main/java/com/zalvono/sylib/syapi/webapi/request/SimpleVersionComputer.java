/*
 * A VersionComputer that always returns the version given at construction.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.webapi.net.Api;

public class SimpleVersionComputer implements VersionComputer{

    private final int mVersion;

    public SimpleVersionComputer(int version) {
        mVersion = version;
    }

    @Override
    public int computeVersion(Api api) {
        return mVersion;
    }
}
