package com.zalvono.sylib.syhttp3.exceptions;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * The server's certificate is not the one trusted before for this host: its fingerprint differs
 * from the stored one. The user may accept the received fingerprint (CertificateUtil.putFingerprint).
 */
public class CertificateFingerprintException extends SSLPeerUnverifiedException {
    private final String mHostname;
    private final String mReceivedFingerprint;

    /**
     * The received fingerprint is also in the message, so a log shows which fingerprint was
     * rejected.
     */
    public CertificateFingerprintException(String hostname, String receivedFingerprint) {
        super("Certificate fingerprint of " + hostname + " changed: " + receivedFingerprint);
        mHostname = hostname;
        mReceivedFingerprint = receivedFingerprint;
    }

    public String getHostname() {
        return mHostname;
    }

    public String getReceivedFingerprint() {
        return mReceivedFingerprint;
    }
}
