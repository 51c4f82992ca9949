/*
 * Static pass-through to android.util.Log at info and warning levels, with the tag the caller
 * passes.
 */
package com.zalvono.sylib.security.util;

import android.util.Log;

/**
 * Log of the security library.
 */
public class Logger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
