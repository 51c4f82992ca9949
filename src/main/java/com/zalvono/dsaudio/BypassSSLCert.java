/*
 * Switches the process-wide defaults that HttpsURLConnection uses for TLS sockets and hostname
 * checks. With true, bypassSSL installs a socket factory from a new TLS context whose trust
 * manager forwards every check to the platform's default trust manager, plus a verifier that
 * forwards to the default verifier seen when the class loaded. With false, it restores the pair
 * captured when this instance was built.
 */
package com.zalvono.dsaudio;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BypassSSLCert {

    /**
     * Captured at construction, so an instance built after another instance changed the defaults
     * will restore that changed pair, not the one the process started with.
     */
    private SSLSocketFactory mDefaultSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HostnameVerifier mDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Read once at class initialization, before any bypassSSL call, so the forwarding verifier
     * never calls back into itself after it becomes the default.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Create a TrustManager that checks the chain against the platform's trusted certificates
     */
    private static X509TrustManager getDummyTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        // Only the first manager is used; the cast throws if it is not an X509TrustManager.
        final X509TrustManager platform = (X509TrustManager) factory.getTrustManagers()[0];
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platform.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platform.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return platform.getAcceptedIssuers();
            }
        };
    }

    /**
     * Create a HostnameVerifier that verifies the hostname as the platform's default does
     */
    private static HostnameVerifier getDummyHostnameVerifier() {
        HostnameVerifier hv = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
            }
        };
        return hv;
    }

    public void bypassSSL(boolean doBypass) throws Exception {
        SSLSocketFactory socketFactory;
        HostnameVerifier hostnameVerifier;
        if (doBypass) {
            TrustManager[] dummyTrustManager = new TrustManager[]{getDummyTrustManager()};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered.
            sslContext.init(null, dummyTrustManager, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
            hostnameVerifier = getDummyHostnameVerifier();
        } else {
            socketFactory = mDefaultSSLSocketFactory;
            hostnameVerifier = mDefaultHostnameVerifier;
        }
        // Both defaults apply only to HttpsURLConnection objects created after this call.
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }
}
