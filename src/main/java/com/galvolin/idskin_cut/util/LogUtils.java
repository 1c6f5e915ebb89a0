/*
 * Each method logs only while the compile-time isDebug flag is true, and it is false here, so all
 * five do nothing; when enabled, every message goes out at error level through android.util.Log.
 */
package com.galvolin.idskin_cut.util;

import android.util.Log;

public class LogUtils {

    public static final boolean isDebug = false;
    private static final String TAG = "LogUtils~~~~";

    public static void d(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(Class cls, String method) {
        if (isDebug) {
            Log.e(TAG, "   " + cls.getSimpleName() + "." + method);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            // The text is passed as the tag, with an empty message.
            Log.e(msg, "");
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

}
