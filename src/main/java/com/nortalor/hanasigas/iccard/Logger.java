/*
 * Static wrappers over android.util.Log for the info, verbose, debug, warning and error levels.
 * Each call passes its tag and message straight through only while the constant LOG_ENABLE is
 * true, so setting it to false silences every one of these calls at once.
 */
package com.nortalor.hanasigas.iccard;

import android.util.Log;

/**
 * @PackageName: com.nortalor.hanasigas.iccard
 * @Description: Logger
 */
public class Logger {
    /**
     * 是否打印关键信息
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
