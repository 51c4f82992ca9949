package com.zalvono.dsaudio.net;

import com.zalvono.dsaudio.datasource.network.api.SynoApiAuth;
import com.zalvono.sylib.syapi.webapi.vos.ApiVo;

import java.util.HashMap;
import java.util.Map;

/**
 * The web APIs of the server logged in to (from its SYNO.API.Info reply), for the screens that
 * offer a function only when the server has it. newInstance() starts over for a new login.
 */
public class WebAPI {
    /**
     * Created eagerly, so getInstance() never returns null; the API list is empty until
     * setKnownAPIs runs.
     */
    private static WebAPI sInstance = new WebAPI();

    private final Map<String, ApiVo> mKnownAPIs = new HashMap<>();

    /**
     * Replaces the shared instance; anyone still holding the old one keeps the old list.
     */
    public static synchronized WebAPI newInstance() {
        sInstance = new WebAPI();
        return sInstance;
    }

    public static synchronized WebAPI getInstance() {
        return sInstance;
    }

    public synchronized void setKnownAPIs(Map<String, ApiVo> apis) {
        // Cleared first, so an API missing from the latest reply is not kept from an earlier one.
        mKnownAPIs.clear();
        mKnownAPIs.putAll(apis);
    }

    /** The path and versions of a web API of the server, or null when it has none of that name. */
    public synchronized ApiVo getApi(String name) {
        return mKnownAPIs.get(name);
    }

    /**
     * A device can be trusted (no two-step code next time) from auth version 6 on.
     */
    public synchronized boolean canSupportTrustDevice() {
        ApiVo auth = mKnownAPIs.get("SYNO.API.Auth");
        return auth != null && auth.maxVersion >= SynoApiAuth.AUTH_TRUST_DEVICE;
    }
}
