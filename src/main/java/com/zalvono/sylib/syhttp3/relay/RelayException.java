package com.zalvono.sylib.syhttp3.relay;

import java.io.IOException;

/**
 * A QuickConnect ID could not be resolved to an address; the errno is one of relay.vos.Errno.
 */
public class RelayException extends IOException {
    /**
     * Lets callers tell a directory error from a failed ping without parsing the message.
     */
    private final int mErrno;

    public RelayException(int errno, String message) {
        super(message);
        mErrno = errno;
    }

    public int getErrno() {
        return mErrno;
    }
}
