package com.zalvono.sylib.syhttp3.relay;

import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.util.Locale;

/**
 * Names one relay record: a QuickConnect ID (server id, case ignored) and the service asked for,
 * e.g. "dsm" or "dsm_https".
 */
public class RelayRecordKey {
    private final String mServerId;
    private final String mServiceId;

    private RelayRecordKey(String serverId, String serviceId) {
        // Lower-cased with a fixed locale, so "MyNAS" and "mynas" give one key on every device
        // locale. A null id becomes "".
        mServerId = serverId == null ? "" : serverId.toLowerCase(Locale.ENGLISH);
        mServiceId = serviceId;
    }

    public static RelayRecordKey getInstance(String serverId, String serviceId) {
        return new RelayRecordKey(serverId, serviceId);
    }

    /**
     * The key of the service registered for http or https (RelayUtil.addRelayInfo).
     */
    public static RelayRecordKey getInstanceWithCorrectHttps(String serverId, boolean isHttps) {
        return new RelayRecordKey(serverId, RelayUtil.getServiceId(isHttps ? "https" : "http"));
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RelayRecordKey)) return false;
        RelayRecordKey other = (RelayRecordKey) o;
        // String.valueOf lets a null service id compare equal to another null one.
        return mServerId.equals(other.mServerId) && String.valueOf(mServiceId).equals(String.valueOf(other.mServiceId));
    }

    @Override
    public int hashCode() {
        // Same text as toString, so equal keys give equal hashes.
        return (mServerId + "/" + mServiceId).hashCode();
    }

    @Override
    public String toString() {
        // This "server/service" text is the key of the disk cache; checkQuickConnectDiskCache
        // splits it at the first "/".
        return mServerId + "/" + mServiceId;
    }
}
