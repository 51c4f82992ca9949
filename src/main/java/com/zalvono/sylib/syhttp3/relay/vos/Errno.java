package com.zalvono.sylib.syhttp3.relay.vos;

/**
 * Relay status codes. Values 0 to 19 form one contiguous run and 100 to 102 a second run. Callers
 * compare against these numbers, so an existing value must never be renumbered.
 */
public class Errno {
    //success
    public final static int RELAY_SUCCESS = 0;

    //unknown error
    public final static int RELAY_ERR_UNKNOWN = 1;

    //auth error
    public final static int RELAY_ERR_AUTH = 2;

    //no such api
    public final static int RELAY_ERR_NO_SUCH_API = 3;

    //not found
    public final static int RELAY_ERR_NOT_FOUND = 4;

    //not supported version
    public final static int RELAY_ERR_NOT_SUPPORTED_VERSION = 5;

    //session error
    public final static int RELAY_ERR_SESSION = 6;

    //has tunnel
    public final static int RELAY_ERR_HAS_TUNNEL = 7;

    //tunnel fail
    public final static int RELAY_ERR_TL_FAIL = 8;

    //invalid input
    public final static int RELAY_ERR_INPUT = 9;

    //ddns occupied
    public final static int RELAY_ERR_DDNS_OCCUPIED = 10;

    //server limit
    public final static int RELAY_ERR_SERVER_LIMIT = 11;

    //tunnel timeout
    public final static int RELAY_ERR_TL_TIMEOUT = 12;

    //server list changed
    public final static int RELAY_ERR_SERVER_CHANGED = 13;

    //ip changed
    public final static int RELAY_ERR_IP_CHANGED = 14;

    //api key expired
    public final static int RELAY_ERR_API_KEY_EXPIRED = 15;

    //privilege error
    public final static int RELAY_ERR_PRIVILEGE = 16;

    //vulnerable error
    public final static int RELAY_ERR_VULNERABLE = 17;

    //migrate error
    public final static int RELAY_ERR_MIGRATE = 18;

    //disabled
    public final static int RELAY_ERR_DISABLED = 19;

    //server info error
    public final static int RELAY_ERR_NO_SERVER_INFO = 100;

    //request tunnel error
    public final static int RELAY_ERR_REQUEST_TUNNEL = 101;

    //ping fail
    public final static int RELAY_ERR_PING_FAIL = 102;
}
