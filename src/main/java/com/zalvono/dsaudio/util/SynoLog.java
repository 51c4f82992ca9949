package com.zalvono.dsaudio.util;

import android.util.Log;

import com.zalvono.sylibx.applog.core.SyLog;

/**
 * The app's log calls, written to the platform log and handed on to the app log (SyLog), which keeps
 * them in its file while logging is on.
 */
public class SynoLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" for Log. SyLog has no tag argument, so the
        // tag is put in front of the message.
        Log.d(tag, String.valueOf(msg));
        SyLog.d(tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        SyLog.i(tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        SyLog.w(tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        SyLog.e(tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        SyLog.e(tag + ": " + msg, tr);
    }
}
