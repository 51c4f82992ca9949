/*
 * Holds the account name, password and device token for a login under fixed Gson keys; all three
 * are null until set.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("account")
    private String account;

    @SerializedName("password")
    private String password;

    @SerializedName("deviceToken")
    private String deviceToken;


    /**
     * The setters store each string as given, with no trimming or checks.
     */
    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final String getAccount() {
        return account;
    }

    public final String getPassword() {
        return password;
    }

    public final String getDeviceToken() {
        return deviceToken;
    }
}
