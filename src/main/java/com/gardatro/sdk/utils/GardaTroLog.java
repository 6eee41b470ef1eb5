/*
 * Thin wrappers that write info and error messages to Logcat under one fixed tag.
 */
package com.gardatro.sdk.utils;

import android.util.Log;

public class GardaTroLog {
    private static final String TAG = "GardaTroSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
