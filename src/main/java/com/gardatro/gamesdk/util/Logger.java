/*
 * Writes info-level messages under a fixed tag, but only while enabled is true.
 */
package com.gardatro.gamesdk.util;

import android.util.Log;

public class Logger {

    private static boolean enabled = false;

    public static void log(String log) {
        if (enabled) {
            Log.i("lysdk", log);
        }
    }

}
