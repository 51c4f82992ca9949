/*
 * Pairs login details with a URI-keyed cookie map under the same Gson keys that ConnectionData
 * uses, loginInfo and cookies.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SensitiveLoginInfo {
    @SerializedName("loginInfo")
    private LoginInfo mLoginInfo;
    @SerializedName("cookies")
    private Map<URI, Set<HttpCookie>> mCookies;

    /**
     * The no-argument form starts with an empty LoginInfo and an empty map; the two-argument form
     * keeps the given references, nulls included.
     */
    public SensitiveLoginInfo() {
        mLoginInfo = new LoginInfo();
        mCookies = new HashMap<>();
    }

    public SensitiveLoginInfo(LoginInfo loginInfo, Map<URI, Set<HttpCookie>> cookies) {
        mLoginInfo = loginInfo;
        mCookies = cookies;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public Map<URI, Set<HttpCookie>> getCookies() {
        return mCookies;
    }

    public void setCookies(Map<URI, Set<HttpCookie>> mCookies) {
        this.mCookies = mCookies;
    }


}
