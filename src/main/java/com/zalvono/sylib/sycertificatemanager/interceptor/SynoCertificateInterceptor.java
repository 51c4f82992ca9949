package com.zalvono.sylib.sycertificatemanager.interceptor;

import android.content.Context;

import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.util.CertificateUtil;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateHostNotMatchException;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateUntrustedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks the certificate of each https answer from the server the user typed in. A certificate
 * the system trusts must name the host; one it doesn't trust is accepted only if the user accepted
 * it before (its fingerprint is stored for the host, CertificateUtil).
 */
public class SynoCertificateInterceptor implements Interceptor {
    private final String mAddress;

    public SynoCertificateInterceptor(SyHttpClient client, Context context, String address) {
        SyHttpClient.setContext(context);
        mAddress = address;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Connection connection = chain.connection();
        if (connection != null) {
            // As a network interceptor the chain is checked before the request goes out; with the
            // certificate check off, OkHttp's handshake list is empty and the TLS session keeps it.
            checkCertificates(chain, connection.socket() instanceof SSLSocket
                    ? Arrays.asList(((SSLSocket) connection.socket()).getSession().getPeerCertificates())
                    : Collections.<Certificate>emptyList(), null);
            return chain.proceed(chain.request());
        }
        Response response = chain.proceed(chain.request());
        Handshake handshake = response.handshake();
        return checkCertificates(chain,
                handshake == null ? Collections.<Certificate>emptyList() : handshake.peerCertificates(), response);
    }

    private Response checkCertificates(Chain chain, List<Certificate> certificates, Response response) throws IOException {
        if (certificates.isEmpty()) {
            return response;
        }
        final String host = chain.request().url().host();
        final X509Certificate[] chainCerts = certificates.toArray(new X509Certificate[0]);
        if (isSystemTrusted(chainCerts)) {
            if (!OkHostnameVerifier.INSTANCE.verify(host, chainCerts[0])) {
                if (response != null) {
                    response.close();
                }
                throw new CertificateHostNotMatchException(host);
            }
            return response;
        }
        String accepted = CertificateUtil.getFingerprint(host);
        try {
            if (accepted != null && accepted.equalsIgnoreCase(CertificateUtil.getFingerprint(chainCerts[0]))) {
                return response;
            }
        } catch (GeneralSecurityException e) {
            // not accepted
        }
        if (response != null) {
            response.close();
        }
        throw new CertificateUntrustedException(host + " (" + mAddress + ")");
    }

    private static boolean isSystemTrusted(X509Certificate[] chain) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, "RSA");
                    return true;
                }
            }
        } catch (GeneralSecurityException e) {
            return false;
        }
        return false;
    }
}
