/*
 * Reads, writes and removes strings in a single private preference file named gardatro_sdk.
 */
package com.gardatro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's stored values (token, last name, service texts).
 */
public class GardaTroSharedPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gardatro_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply makes the value visible to the next getString at once, while the disk write
        // finishes later in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
