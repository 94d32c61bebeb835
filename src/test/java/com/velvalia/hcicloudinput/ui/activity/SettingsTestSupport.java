/*
 * Shared helpers for the Robolectric settings tests: waitFor polls a condition while running the
 * main looper, and preferenceFragment finds the PreferenceFragment that a settings screen hosts.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.preference.PreferenceFragment;

import java.util.function.BooleanSupplier;

/** Waiting for OkHttp threads, and the preference fragment a settings screen shows. */
public final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15-second deadline turns a condition that never holds into a test failure instead of a
        // hang.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs the callbacks that background threads posted to the main thread;
            // the condition is checked after that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives the other threads time to make progress between polls.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /**
     * Uses the framework fragment manager and returns the first PreferenceFragment found among its
     * fragments.
     */
    public static PreferenceFragment preferenceFragment(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragment) {
                return (PreferenceFragment) f;
            }
        }
        throw new AssertionError("no preference fragment");
    }
}
