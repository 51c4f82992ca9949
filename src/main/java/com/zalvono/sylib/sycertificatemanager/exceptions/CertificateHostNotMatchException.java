package com.zalvono.sylib.sycertificatemanager.exceptions;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The server's certificate is not made out to the host that was asked for.
 */
public class CertificateHostNotMatchException extends SSLPeerUnverifiedException {
    /**
     * SSLPeerUnverifiedException is an IOException, so it reaches OkHttp callers as one.
     */
    public CertificateHostNotMatchException(String hostname) {
        super("Certificate does not match host " + hostname);
    }
}
