package com.zalvono.sylib.sycertificatemanager.exceptions;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The server's certificate is not signed by a trusted authority, and the user has not accepted it.
 */
public class CertificateUntrustedException extends SSLPeerUnverifiedException {
    /**
     * hostname may carry extra text; the interceptor appends the typed address.
     */
    public CertificateUntrustedException(String hostname) {
        super("Certificate of " + hostname + " is not trusted");
    }
}
