/*
 * Holds per-parameter flags; its one flag says whether a value stays plain during encryption and
 * defaults to false.
 */
package com.zalvono.sylib.syapi.request;

public class RequestParamAttributes {

    boolean mToKeepPlainInEncryption;

    public void setToKeepPlainInEncryption(boolean toKeepPlainInEncryption) {
        mToKeepPlainInEncryption = toKeepPlainInEncryption;
    }

    public boolean isToKeepPlainInEncryption() {
        return mToKeepPlainInEncryption;
    }

}
