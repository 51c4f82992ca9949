package com.zalvono.sylib.security.data;

/**
 * Data encrypted with a key-store key, with the IV it needs to be decrypted.
 */
public class KsCipherData {
    private final byte[] mIv;
    private final byte[] mData;

    public KsCipherData(byte[] iv, byte[] data) {
        // The arrays are kept as given, not copied, so a caller changing them changes this object.
        mIv = iv;
        mData = data;
    }

    public byte[] getIv() {
        return mIv;
    }

    public byte[] getData() {
        return mData;
    }
}
