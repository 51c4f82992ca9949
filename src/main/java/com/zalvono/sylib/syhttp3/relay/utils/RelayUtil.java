package com.zalvono.sylib.syhttp3.relay.utils;

import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.RelayResolveManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry points of the relay (QuickConnect) support: which services the app asks for, the records
 * of resolved IDs, and the real address of a URL.
 */
public class RelayUtil {
    /**
     * Holds only the first service ID given for each protocol; a later addRelayInfo for the same
     * protocol replaces it. Both maps are read and written only under the class lock.
     */
    private static final Map<String, String> sServiceIdByProtocol = new HashMap<>();
    private static final Map<String, String> sPingPongPathByServiceId = new HashMap<>();

    /**
     * Registers the services asked of the relay for a protocol, and the path that answers a ping
     * on each.
     */
    public static synchronized void addRelayInfo(String packageName, String protocol, String[] serviceIds, String[] pingPongPaths) {
        // An empty serviceIds leaves any earlier entry for the protocol as it was. Paths pair with
        // IDs by index, and entries beyond the shorter array are ignored.
        if (serviceIds.length > 0) {
            sServiceIdByProtocol.put(protocol, serviceIds[0]);
        }
        for (int i = 0; i < serviceIds.length && i < pingPongPaths.length; i++) {
            sPingPongPathByServiceId.put(serviceIds[i], pingPongPaths[i]);
        }
    }

    /**
     * An unregistered protocol gets "dsm_https" for "https" and "dsm" for anything else, null
     * included.
     */
    public static synchronized String getServiceId(String protocol) {
        String serviceId = sServiceIdByProtocol.get(protocol);
        if (serviceId == null) {
            serviceId = "https".equals(protocol) ? "dsm_https" : "dsm";
        }
        return serviceId;
    }

    /**
     * Null when no ping path was registered for the service.
     */
    public static synchronized String getPingPongPath(String serviceId) {
        return sPingPongPathByServiceId.get(serviceId);
    }

    /**
     * A QuickConnect ID holds no '.' and no ':', so it is neither a domain name nor an IP address;
     * "localhost" is one too.
     */
    public static boolean isQuickConnectId(String serverId) {
        return serverId != null && !serverId.isEmpty()
                && serverId.indexOf('.') < 0 && serverId.indexOf(':') < 0;
    }

    public static RelayRecord getRelayRecord(RelayRecordKey key) {
        return RelayResolveManager.getInstance().getRecord(key);
    }

    public static void clearRelayRecord(RelayRecordKey key) {
        RelayResolveManager.getInstance().clearRecord(key);
    }

    public static void clearAllRelayRecords() {
        RelayResolveManager.getInstance().clearAllRecords();
    }

    public static String getRealURL(String url, boolean isHttps) {
        try {
            // A string that does not parse as a URL comes back unchanged.
            return getRealURL(new URL(url), isHttps).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /**
     * For a QuickConnect ID that has a record, the URL with the scheme, host and port of the real
     * address; any other URL as it is.
     */
    public static URL getRealURL(URL url, boolean isHttps) {
        if (url == null || !isQuickConnectId(url.getHost())) {
            return url;
        }
        // Records are kept per ID and per HTTPS flag, so the same ID can have different records
        // for http and https.
        RelayRecord record = getRelayRecord(RelayRecordKey.getInstanceWithCorrectHttps(url.getHost(), isHttps));
        if (record == null || record.getRealURL() == null) {
            return url;
        }
        URL real = record.getRealURL();
        try {
            return new URL(real.getProtocol(), real.getHost(), real.getPort(), url.getFile());
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
