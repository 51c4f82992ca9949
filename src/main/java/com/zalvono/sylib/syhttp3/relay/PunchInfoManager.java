package com.zalvono.sylib.syhttp3.relay;

import com.zalvono.synoholepunch.PunchInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide list of live punch sessions, one per server, service and port.
 */
public class PunchInfoManager {
    private static PunchInfoManager sInstance;
    /**
     * Guarded by this object's lock, like every method that touches it.
     */
    private final Map<String, PunchInfo> mPunchInfoMap = new HashMap<>();

    public static synchronized PunchInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new PunchInfoManager();
        }
        return sInstance;
    }

    public synchronized void add(String serverId, String serviceId, int port, PunchInfo punchInfo) {
        mPunchInfoMap.put(getKey(serverId, serviceId, port), punchInfo);
    }

    /**
     * Stops the session and forgets it; does nothing if there is none.
     */
    public synchronized void stop(String serverId, String serviceId, int port) {
        // Removed before stop is called, so the session is forgotten even if stop throws.
        PunchInfo punchInfo = mPunchInfoMap.remove(getKey(serverId, serviceId, port));
        if (punchInfo != null) {
            punchInfo.stop();
        }
    }

    /**
     * For example "mynas/dsm/5000". The same server, service and port always give the same key.
     */
    private static String getKey(String serverId, String serviceId, int port) {
        return serverId + "/" + serviceId + "/" + port;
    }
}
