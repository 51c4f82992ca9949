/*
 * Groups what is saved for one connection under Gson keys: a ConnectInfo built from the given
 * ConnectData, the login details, the cookie map keyed by URI, and an opaque encrypted string. The
 * getters and setters hand out and replace these plain references without copying them.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;
import com.zalvono.sylib.syapi.webapi.data.ConnectData;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConnectionData {
    @SerializedName("loginInfo")
    private LoginInfo mLoginInfo = new LoginInfo();

    @SerializedName("connectInfo")
    private ConnectInfo mConnectInfo;

    @SerializedName("cookies")
    private Map<URI, Set<HttpCookie>> mCookies = new HashMap<>();

    @SerializedName("encrypted")
    private String encryptedFields;

    /**
     * The given LoginInfo and cookie map replace the field defaults exactly as passed, so a null
     * argument leaves that field null.
     */
    public ConnectionData(ConnectData connectData, LoginInfo loginInfo, Map<URI, Set<HttpCookie>> cookies) {
        mConnectInfo = new ConnectInfo(connectData);
        mLoginInfo = loginInfo;
        mCookies = cookies;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public ConnectInfo getConnectInfo() {
        return mConnectInfo;
    }

    public Map<URI, Set<HttpCookie>> getCookies() {
        return mCookies;
    }

    public void setCookies(Map<URI, Set<HttpCookie>> mCookies) {
        this.mCookies = mCookies;
    }

    public final String getEncryptedFields() {
        return encryptedFields;
    }

    public final void setEncryptedFields(String encryptedFields) {
        this.encryptedFields = encryptedFields;
    }

}
