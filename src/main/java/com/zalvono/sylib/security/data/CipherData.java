package com.zalvono.sylib.security.data;

import android.util.Base64;

/**
 * Encrypted data in the text form it is stored in: "base64(iv):base64(data)".
 */
public class CipherData extends KsCipherData {
    private static final char SEPARATOR = ':';

    public CipherData(byte[] iv, byte[] data) {
        super(iv, data);
    }

    public String getEncoded() {
        // NO_WRAP adds no line breaks, and ':' is not in the Base64 alphabet, so the first ':'
        // always splits IV from data.
        return Base64.encodeToString(getIv(), Base64.NO_WRAP) + SEPARATOR
                + Base64.encodeToString(getData(), Base64.NO_WRAP);
    }

    /**
     * Returns null for text that is not in the encoded form.
     */
    public static CipherData fromEncoded(String encoded) {
        if (encoded == null) return null;
        int index = encoded.indexOf(SEPARATOR);
        // A missing separator (-1) or an empty IV part (0) gives null. An empty data part is
        // allowed.
        if (index <= 0) return null;
        try {
            return new CipherData(Base64.decode(encoded.substring(0, index), Base64.NO_WRAP),
                    Base64.decode(encoded.substring(index + 1), Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
