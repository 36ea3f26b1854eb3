/*
 * Helpers for closing an activity and for running a Runnable on the main thread after a delay.
 */
package com.nortalor.hanasigas.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UIUtils {

    public static void finishPage(Activity activity) {
        activity.finish();
    }

    /**
     * ms 毫秒后在主线程执行
     */
    public static void delay(Runnable runnable, long ms) {
        // A Handler bound to the main Looper lets callers on any thread schedule UI work.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }
}
