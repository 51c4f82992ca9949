package com.zalvono.sylib.data;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * A server address as the user types it: a host (name, IP, bracketed IPv6 or QuickConnect ID),
 * maybe with a scheme, a port and a path.
 */
public class SynoURL {
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    private final URL mUrl;
    private final boolean mIsHttps;

    public SynoURL(String address) {
        this(address, false);
    }

    private SynoURL(URL url, boolean https) {
        mUrl = url;
        mIsHttps = https;
    }

    private SynoURL(String address, boolean defaultHttps) {
        // Null or blank input gives an empty text, which yields a null URL below.
        String text = address == null ? "" : address.trim();
        String lower = text.toLowerCase(Locale.ENGLISH);
        boolean https = defaultHttps;
        if (lower.startsWith(HTTPS + "://")) {
            https = true;
            text = text.substring(8);
        } else if (lower.startsWith(HTTP + "://")) {
            https = false;
            text = text.substring(7);
        }
        // a bare IPv6 address gets its brackets
        if (text.indexOf(':') != text.lastIndexOf(':') && !text.startsWith("[")) {
            text = "[" + text + "]";
        }
        URL url;
        try {
            url = TextUtils.isEmpty(text) ? null : new URL((https ? HTTPS : HTTP) + "://" + text);
            // Text such as ":5000" parses with an empty host, and an empty host counts as no
            // address.
            if (url != null && TextUtils.isEmpty(url.getHost())) url = null;
        } catch (MalformedURLException e) {
            url = null;
        }
        mUrl = url;
        mIsHttps = https;
    }

    public URL getUrl() {
        return mUrl;
    }

    public String getHost() {
        return mUrl == null ? null : mUrl.getHost();
    }

    public boolean isHttps() {
        return mIsHttps;
    }

    /**
     * The address as a URL with the scheme of isHttps (unless the address names one) and the
     * default port of that scheme when it gives none; null when it is no address.
     */
    public static SynoURL composeValidURL(String address, boolean isHttps, int httpPort, int httpsPort) {
        if (address == null) return null;
        SynoURL synoURL = new SynoURL(address, isHttps);
        URL url = synoURL.getUrl();
        if (url == null) return null;
        int port = url.getPort() > 0 ? url.getPort() : (synoURL.isHttps() ? httpsPort : httpPort);
        try {
            return new SynoURL(new URL(url.getProtocol(), url.getHost(), port, url.getFile()), synoURL.isHttps());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Same host (case ignored), port and path, whatever the scheme.
     */
    public static boolean compareUrlIgnoreHttps(SynoURL x, SynoURL y) {
        if (x == null || y == null) return x == y;
        URL a = x.getUrl(), b = y.getUrl();
        if (a == null || b == null) return a == b;
        // A missing port (-1) differs from an explicit 80 or 443. Queries are not compared.
        return a.getHost().equalsIgnoreCase(b.getHost()) && a.getPort() == b.getPort()
                && a.getPath().equals(b.getPath());
    }

    /**
     * A scheme typed into the address moves to the https box and leaves the field.
     */
    public static void handleAddressUnfocus(EditText addressEditText, CheckBox httpsCheckBox) {
        String text = addressEditText.getText().toString().trim();
        String lower = text.toLowerCase(Locale.ENGLISH);
        if (lower.startsWith(HTTPS + "://")) {
            httpsCheckBox.setChecked(true);
            addressEditText.setText(text.substring(8));
        } else if (lower.startsWith(HTTP + "://")) {
            httpsCheckBox.setChecked(false);
            addressEditText.setText(text.substring(7));
        }
    }
}
