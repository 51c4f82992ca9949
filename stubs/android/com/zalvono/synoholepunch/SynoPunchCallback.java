// Stand-in for the native hole-punch library, which can't be had here.
package com.zalvono.synoholepunch;

/**
 * What a punch reports: the local TCP port of the tunnel (0 or less: no tunnel), an idle timeout,
 * the end of the tunnel.
 */
public interface SynoPunchCallback {
    void URDConnected(int port);

    void URDIdleTimeout(int rxKb, int txKb);

    void URDClosed();
}
