/*
 * Holds connection settings per instance and lazily builds one OkHttpClient from them. Every
 * setter drops the cached client, so the next getClient, newCall or cancel builds a fresh one with
 * the current settings. A static Context is shared by all instances and by the OkHttp 2 client; it
 * must be set before construction for the default cookie store, and before requests for the
 * fingerprint check. Each request passes the relay interceptor first, then the added network
 * interceptors, then the fingerprint check.
 */
package com.zalvono.sylib.syhttp3;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalvono.sylib.syhttp3.cookieStore.PersistentCookieStore;
import com.zalvono.sylib.syhttp3.relay.RelayResolveManager;
import com.zalvono.sylib.syhttp3.util.CertificateUtil;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp client of the libraries. Its settings are kept here and the OkHttpClient is built
 * again after each change. Requests to a QuickConnect ID go to the address the relay resolves
 * (RelayResolveManager); with fingerprint checking on, an https server must show the certificate
 * trusted before for its host (CertificateUtil).
 */
public class SyHttpClient {
    /**
     * Application-wide. It is read by the default cookie store in the constructor and by
     * FingerprintInterceptor, which skips its check while this is null.
     */
    private static Context sContext;
    private static boolean sUseHolePunch;

    /**
     * Timeouts are kept in milliseconds; 10_000 is ten seconds. The read timeout also serves as
     * the write timeout in buildClient.
     */
    private long mConnectTimeoutMs = 10_000;
    private long mReadTimeoutMs = 10_000;
    /**
     * False by default, so a new instance accepts any certificate and host name until this is set
     * true.
     */
    private boolean mVerifyCertificate;
    /**
     * On by default and independent of mVerifyCertificate: the fingerprint interceptor is added
     * even when the system check is off.
     */
    private boolean mVerifyCertificateFingerprint = true;
    private CookieHandler mCookieHandler;
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    /**
     * Cached client; null means it must be rebuilt from the fields above on the next getClient.
     */
    private OkHttpClient mClient;

    public SyHttpClient() {
        this(true);
    }

    /**
     * @param useDefaultCookieStore true to keep cookies in the shared persistent store; false to
     *                              keep none until setCookieHandler is called.
     */
    public SyHttpClient(boolean useDefaultCookieStore) {
        // Without a Context set earlier, no cookie handler is made and the client keeps no
        // cookies.
        if (useDefaultCookieStore && sContext != null) {
            mCookieHandler = new CookieManager(new PersistentCookieStore(sContext), CookiePolicy.ACCEPT_ALL);
        }
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setUseHolePunch(Context context, boolean useHolePunch) {
        setContext(context);
        sUseHolePunch = useHolePunch;
    }

    public static boolean isUseHolePunch() {
        return sUseHolePunch;
    }

    /**
     * Each setter stores its value and nulls mClient; calls already made keep the client they were
     * made on.
     */
    public synchronized void setConnectTimeout(long timeout, TimeUnit unit) {
        mConnectTimeoutMs = unit.toMillis(timeout);
        mClient = null;
    }

    public synchronized void setReadTimeout(long timeout, TimeUnit unit) {
        mReadTimeoutMs = unit.toMillis(timeout);
        mClient = null;
    }

    public synchronized void setVerifyCertificate(boolean verifyCertificate) {
        mVerifyCertificate = verifyCertificate;
        mClient = null;
    }

    public synchronized void setVerifyCertificateFingerprint(boolean verifyFingerprint) {
        mVerifyCertificateFingerprint = verifyFingerprint;
        mClient = null;
    }

    public synchronized void setCookieHandler(CookieHandler cookieHandler) {
        mCookieHandler = cookieHandler;
        mClient = null;
    }

    public CookieHandler getCookieHandler() {
        return mCookieHandler;
    }

    /**
     * Interceptors are kept in order and added as network interceptors, before the fingerprint
     * check.
     */
    public synchronized void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        mClient = null;
    }

    public Call newCall(Request request) {
        return getClient().newCall(request);
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancel(Object tag) {
        // getClient builds a new client if a setter just dropped the old one, and a fresh client
        // has no calls, so calls from a dropped client are not found. A null tag matches nothing.
        OkHttpClient client = getClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * Synchronized with the setters, so a client is never built from half-changed settings, and
     * concurrent first calls build only one client.
     */
    public synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = buildClient();
        }
        return mClient;
    }

    /**
     * The relay interceptor is an application interceptor, so it runs before the connection is
     * made. Every network interceptor, including the fingerprint check, sees the request it
     * returned, with that request's host.
     */
    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(mConnectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(mReadTimeoutMs, TimeUnit.MILLISECONDS);
        if (mCookieHandler != null) {
            builder.cookieJar(new CookieHandlerJar(mCookieHandler));
        }
        builder.addInterceptor(new RelayInterceptor());
        for (Interceptor interceptor : mInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        // With the check off, the socket factory and host-name verifier accept any server; the
        // fingerprint interceptor still runs below if enabled.
        if (!mVerifyCertificate) {
            trustAll(builder);
        }
        if (mVerifyCertificateFingerprint) {
            builder.addNetworkInterceptor(new FingerprintInterceptor());
        }
        return builder.build();
    }

    @SuppressLint("CustomX509TrustManager")
    private static void trustAll(OkHttpClient.Builder builder) {
        X509TrustManager trustManager = new X509TrustManager() {
            @SuppressLint("TrustAllX509TrustManager")
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @SuppressLint("TrustAllX509TrustManager")
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            // Host names are not compared either, since OkHttp's default verifier would otherwise
            // still reject a certificate made out to another host.
            builder.hostnameVerifier((hostname, session) -> true);
        } catch (GeneralSecurityException e) {
            // Turns the checked setup failure into an unchecked one, so getClient throws it to its
            // caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the cookies of the requests in a java.net CookieHandler.
     */
    private static class CookieHandlerJar implements CookieJar {
        private final CookieHandler mHandler;

        CookieHandlerJar(CookieHandler handler) {
            mHandler = handler;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each Cookie is turned into its Set-Cookie header form, so the java.net handler can
            // parse it as if it came from a response.
            List<String> setCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                setCookies.add(cookie.toString());
            }
            try {
                // Store errors are dropped; the response still goes through without those cookies
                // kept.
                mHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", setCookies));
            } catch (IOException ignored) {
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            try {
                // The handler answers with request headers; only Cookie headers are read, each a
                // semicolon-separated list of name=value pairs.
                Map<String, List<String>> headers = mHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (!"Cookie".equalsIgnoreCase(entry.getKey())) continue;
                    for (String header : entry.getValue()) {
                        for (String pair : header.split(";")) {
                            // Parsed against the request URL, so each cookie gets that URL's host
                            // and default attributes; a pair that does not parse is skipped.
                            Cookie cookie = Cookie.parse(url, pair.trim());
                            if (cookie != null) cookies.add(cookie);
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            return cookies;
        }
    }

    /**
     * Sends a request for a QuickConnect ID to the address resolved for it.
     */
    /**
     * The server's chain of a connection, empty for plain http. OkHttp's handshake list is the chain it
     * could verify, empty when the certificate check is off; the TLS session keeps the whole chain.
     */
    public static List<Certificate> peerCertificates(Connection connection) throws SSLPeerUnverifiedException {
        if (connection.socket() instanceof SSLSocket) {
            return Arrays.asList(((SSLSocket) connection.socket()).getSession().getPeerCertificates());
        }
        Handshake handshake = connection.handshake();
        return handshake == null ? Collections.<Certificate>emptyList() : handshake.peerCertificates();
    }

    private static class RelayInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The resolved request, not the original, is passed on, so later interceptors and the
            // connection use its URL.
            Request resolved = RelayResolveManager.getInstance().resolveRequest(request);
            return chain.proceed(resolved);
        }
    }

    /**
     * Checks the leaf certificate of each https connection against the one trusted for the host.
     */
    private static class FingerprintInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // With no Context set, the check is skipped and the request proceeds.
            if (chain.connection() != null && sContext != null) {
                List<Certificate> certificates = peerCertificates(chain.connection());
                if (!certificates.isEmpty()) {
                    try {
                        // Only the leaf, at index 0, is compared for the request's host, and that
                        // host is the one after relay resolution.
                        CertificateUtil.checkFingerprint(chain.request().url().host(), certificates.get(0));
                    } catch (java.security.cert.CertificateEncodingException e) {
                        // CertificateEncodingException is not an IOException, which is what
                        // intercept may throw, so it is rethrown as one and fails the call.
                        throw new SSLPeerUnverifiedException(e.toString());
                    }
                }
            }
            return chain.proceed(chain.request());
        }
    }
}
