/*
 * Static pass-throughs to android.util.Log at the error, debug, info and verbose levels, each
 * forwarding its tag and message unchanged.
 */
package com.dorririx.Logs;

import android.util.Log;

public class Logger {

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logV(String tag, String msg) {
        Log.v(tag, msg);
    }
}
