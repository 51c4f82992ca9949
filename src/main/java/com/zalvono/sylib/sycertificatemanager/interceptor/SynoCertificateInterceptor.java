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
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
        // The client is not kept; only the context is set, statically.
        SyHttpClient.setContext(context);
        mAddress = address;
    }

    /** Added as a network interceptor (SyHttpClient), so the chain is checked before the request goes out. */
    @Override
    public Response intercept(Chain chain) throws IOException {
        List<Certificate> certificates = SyHttpClient.peerCertificates(chain.connection());
        // Plain http connections have no certificates and pass unchecked.
        if (!certificates.isEmpty()) {
            // The host comes from the request URL, not from the typed address.
            checkCertificates(chain.request().url().host(), certificates.toArray(new X509Certificate[0]));
        }
        // Runs only after the check passes; a thrown exception stops the request.
        return chain.proceed(chain.request());
    }

    private void checkCertificates(String host, X509Certificate[] chainCerts) throws IOException {
        if (isSystemTrusted(chainCerts)) {
            // Trust by the system does not check the name, so the leaf certificate is matched to
            // the host here.
            if (!OkHostnameVerifier.INSTANCE.verify(host, chainCerts[0])) {
                throw new CertificateHostNotMatchException(host);
            }
            return;
        }
        // Null when the user never accepted a certificate for this host.
        String accepted = CertificateUtil.getFingerprint(host);
        try {
            // Compared ignoring case, so hex digits in either case match.
            if (accepted != null && accepted.equalsIgnoreCase(CertificateUtil.getFingerprint(chainCerts[0]))) {
                return;
            }
        } catch (GeneralSecurityException e) {
            // not accepted
        }
        // The message carries both the requested host and the typed address.
        throw new CertificateUntrustedException(host + " (" + mAddress + ")");
    }

    private static boolean isSystemTrusted(X509Certificate[] chain) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the system's default CA store.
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
