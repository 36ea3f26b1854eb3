/*
 * Polls a condition for up to 15 s. Before each check it drains the main looper so posted UI work
 * runs, and between checks it sleeps 20 ms so background threads can progress. It fails the test
 * on timeout.
 */
package com.nortalor.hanasigas;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's background work and main-thread messages run until a condition holds.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // An exception thrown by the condition ends the wait and propagates to the test.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 15 s");
    }
}
