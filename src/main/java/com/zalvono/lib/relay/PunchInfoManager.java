/*
 * Process-wide cache of active PunchInfo sessions, keyed by server ID plus service ID, shared by
 * the hole-punch query and its listener callbacks. Every map access goes through synchronized
 * instance methods, so add, remove, get and stop are serialized on the singleton. stop also halts
 * the session before dropping its entry.
 */
package com.zalvono.lib.relay;

import com.zalvono.synoholepunch.PunchInfo;

import java.util.HashMap;
import java.util.Map;

public class PunchInfoManager {
    private Map<String, PunchInfo> mPunchInfoMap = new HashMap<String, PunchInfo>();
    private static PunchInfoManager sInstance;

    public static PunchInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (PunchInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new PunchInfoManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void add(String serverID, RelayManager.ServiceID serviceID, PunchInfo punchInfo) {
        mPunchInfoMap.put(getKey(serverID, serviceID), punchInfo);
    }

    public synchronized void remove(String serverID, RelayManager.ServiceID serviceID) {
        mPunchInfoMap.remove(getKey(serverID, serviceID));
    }

    /**
     * Java monitors are reentrant, so this can call the synchronized get and remove while already
     * holding the lock.
     */
    public synchronized void stop(String serverID, RelayManager.ServiceID serviceID) {
        PunchInfo punchInfo = get(serverID, serviceID);
        if (punchInfo != null) {
            punchInfo.stop();
            remove(serverID, serviceID);
        }
    }

    public synchronized PunchInfo get(String serverID, RelayManager.ServiceID serviceID) {
        return mPunchInfoMap.get(getKey(serverID, serviceID));
    }

    /**
     * Concatenates the server ID with the service ID's string form; a null server ID contributes
     * the text "null" instead of failing.
     */
    private String getKey(String serverID, RelayManager.ServiceID serviceID) {
        return serverID + serviceID;
    }
}
