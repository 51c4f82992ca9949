package com.zalvono.sylib.syhttp3.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Locale;

/**
 * Remembers the certificate fingerprint trusted for each host. The first certificate seen for a
 * host is trusted and remembered; a later, different one raises CertificateFingerprintException
 * until the user accepts it with putFingerprint.
 */
public class CertificateUtil {
    /**
     * Renaming this file forgets every trusted fingerprint.
     */
    private static final String PREFS_FINGERPRINT = "sylib_certificate_fingerprint";

    public static void putFingerprint(String hostname, String fingerprint) {
        // Lower-cased with an English locale, so "NAS.local" and "nas.local" share one entry
        // whatever the device locale. apply writes to disk later, but reads see the new value at
        // once.
        getPrefs().edit().putString(hostname.toLowerCase(Locale.ENGLISH), fingerprint).apply();
    }

    /**
     * The fingerprint trusted for the host, or null.
     */
    public static String getFingerprint(String hostname) {
        return getPrefs().getString(hostname.toLowerCase(Locale.ENGLISH), null);
    }

    /**
     * SHA-256 of the DER form, as upper-case hex pairs joined by ':'.
     */
    public static String getFingerprint(Certificate certificate) throws CertificateEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                if (builder.length() > 0) builder.append(':');
                // Masking gives 0 to 255, so each byte is exactly two digits. The 32 bytes give 64
                // hex digits plus 31 colons, 95 characters in all.
                builder.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static void checkFingerprint(String hostname, Certificate certificate)
            throws CertificateFingerprintException, CertificateEncodingException {
        final String received = getFingerprint(certificate);
        final String trusted = getFingerprint(hostname);
        // Trust on first use: with no stored entry, the received fingerprint is stored and the
        // certificate accepted without a prompt.
        if (trusted == null) {
            putFingerprint(hostname, received);
        } else if (!trusted.equalsIgnoreCase(received)) {
            throw new CertificateFingerprintException(hostname, received);
        }
    }

    private static SharedPreferences getPrefs() {
        return SyHttpClient.getContext().getSharedPreferences(PREFS_FINGERPRINT, Context.MODE_PRIVATE);
    }
}
