/*
 * Immutable pair of a resolved real URL and a connectivity code; RelayResolveManager builds one
 * per resolved key and persists it as "connectivity url".
 */
package com.zalvono.sylib.syhttp3.relay;

import java.net.URL;

/**
 * Where a QuickConnect ID was found: the real address and how it was reached.
 */
public class RelayRecord {
    /**
     * resolve assigns QC_INTERNAL through QC_TUNNEL by which candidate answered first, and
     * QC_EXTERNAL_PUNCH after a hole punch.
     */
    public static final int NOT_CONNECTED = 0;
    public static final int IP_DDNS = 1;
    public static final int QC_INTERNAL = 2;
    public static final int QC_DDNS = 3;
    public static final int QC_FQDN = 4;
    public static final int QC_EXTERNAL = 5;
    public static final int QC_EXTERNAL_PUNCH = 6;
    public static final int QC_TUNNEL = 7;

    private final URL mRealURL;
    private final int mConnectivity;

    public RelayRecord(URL realURL, int connectivity) {
        mRealURL = realURL;
        mConnectivity = connectivity;
    }

    public URL getRealURL() {
        return mRealURL;
    }

    public int getConnectivity() {
        return mConnectivity;
    }
}
