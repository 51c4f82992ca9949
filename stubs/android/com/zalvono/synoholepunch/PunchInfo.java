// Stand-in for the native hole-punch library, which can't be had here: it makes no punch and
// reports so (URDConnected(0)), so callers fall back to their other ways to reach a server.
package com.zalvono.synoholepunch;

public class PunchInfo {
    private final int mTimeout;
    private final int mIdleTimeout;
    private int mTcpPort;

    public PunchInfo(int timeout, int idleTimeout) {
        mTimeout = timeout;
        mIdleTimeout = idleTimeout;
    }

    public void start(String serverId, String externalIp, int udpPort, int serviceType, SynoPunchCallback callback) {
        mTcpPort = 0;
        callback.URDConnected(mTcpPort);
    }

    public int getTcpPort() {
        return mTcpPort;
    }

    public void stop() {
        mTcpPort = 0;
    }

    public void delete() {
        mTcpPort = 0;
    }
}
