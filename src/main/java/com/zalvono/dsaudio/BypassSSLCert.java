package com.zalvono.dsaudio;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class BypassSSLCert {

    /**
     * Captured when this object is built, so bypassSSL(false) restores the defaults in force at
     * that moment, which may already differ from the platform ones.
     */
    private SSLSocketFactory mDefaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HostnameVerifier mDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Create a dummy TrustManager that accepts any certificate
     */
    private static X509TrustManager getDummyTrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // Do nothing
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                // Do nothing
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
    }

    /**
     * Create a dummy HostnameVerifier that verifies any hostname
     */
    private static HostnameVerifier getDummyHostnameVerifier() {
        HostnameVerifier hv = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        return hv;
    }

    /**
     * Installs accept-all checks when doBypass is true, otherwise the saved defaults; throws if
     * the TLS context cannot be obtained or initialised.
     */
    public void bypassSSL(boolean doBypass) throws Exception {
        SSLSocketFactory socketFactory;
        HostnameVerifier hostnameVerifier;
        if (doBypass) {
            TrustManager[] dummyTrustManager = new TrustManager[]{getDummyTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, dummyTrustManager, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
            hostnameVerifier = getDummyHostnameVerifier();
        } else {
            socketFactory = mDefaultSSLSocketFactory;
            hostnameVerifier = mDefaultHostnameVerifier;
        }
        // These are process-wide defaults: every HttpsURLConnection created afterwards picks them
        // up, while connections created earlier keep their own settings.
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }
}
