package com.zalvono.sylib.syapi.webapi.data;

import com.zalvono.sylib.data.SynoURL;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The address the user typed, whether https was chosen, and the URL found to answer (null until
 * one is chosen from the possible URLs).
 */
public class ConnectData {
    /**
     * The server's own defaults are tried before the scheme's 80/443.
     */
    public static final int DEFAULT_HTTP_PORT = 5000;
    public static final int DEFAULT_HTTPS_PORT = 5001;

    private final String mInputAddress;
    private final boolean mUseHTTPS;
    /**
     * Not final: set once a possible URL answers.
     */
    private URL mUrl;

    public ConnectData(String inputAddress, boolean useHTTPS) {
        this(inputAddress, useHTTPS, null);
    }

    public ConnectData(String inputAddress, boolean useHTTPS, URL url) {
        mInputAddress = inputAddress;
        mUseHTTPS = useHTTPS;
        mUrl = url;
    }

    public String getInputAddress() {
        return mInputAddress;
    }

    public boolean useHTTPS() {
        return mUseHTTPS;
    }

    public URL getUrl() {
        return mUrl;
    }

    public void setUrl(URL url) {
        mUrl = url;
    }

    /**
     * The URLs the server may answer on: the address with its port if it names one; a QuickConnect
     * ID as it is (the relay finds its port); else the server's default port, then the scheme's
     * own (80/443). Empty when the address is no address.
     */
    public List<URL> getPossibleUrlList() {
        List<URL> urls = new ArrayList<>();
        // The https prefix is added only when the user typed no scheme, so a typed scheme wins
        // over the checkbox.
        SynoURL synoURL = new SynoURL(mUseHTTPS && !hasScheme() ? "https://" + mInputAddress.trim() : mInputAddress);
        URL url = synoURL.getUrl();
        if (url == null) {
            return urls;
        }
        try {
            if (url.getPort() > 0 || RelayUtil.isQuickConnectId(url.getHost())) {
                urls.add(url);
            } else {
                urls.add(new URL(url.getProtocol(), url.getHost(),
                        synoURL.isHttps() ? DEFAULT_HTTPS_PORT : DEFAULT_HTTP_PORT, url.getFile()));
                urls.add(url);
            }
        } catch (MalformedURLException e) {
            // Gives an empty list rather than a partial one.
            urls.clear();
        }
        return urls;
    }

    private boolean hasScheme() {
        return mInputAddress != null && mInputAddress.trim().matches("(?i)^https?://.*");
    }
}
