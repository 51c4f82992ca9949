/*
 * Gson-mapped snapshot of a ConnectData's input address, HTTPS flag and URL, which
 * convertToConnectData turns back into a new ConnectData.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.google.gson.annotations.SerializedName;
import com.zalvono.sylib.syapi.webapi.data.ConnectData;

import java.net.URL;

public class ConnectInfo {
    @SerializedName("address")
    private String mInputAddress;

    @SerializedName("use_https")
    private boolean mUseHTTPS;

    @SerializedName("url")
    private URL mURL;

    /**
     * Package-private, so only code in this package builds one from live data.
     */
    ConnectInfo(ConnectData connectData) {
        mInputAddress = connectData.getInputAddress();
        mUseHTTPS = connectData.useHTTPS();
        mURL = connectData.getUrl();
    }

    public final ConnectData convertToConnectData() {
        return new ConnectData(mInputAddress, mUseHTTPS, mURL);
    }
}
