/*
 * Looks up resources by name at runtime in the app's own package, so the plugin finds its layouts,
 * ids, strings, colors and drawables without compiled R references.
 */
package com.gardatro.sdk.utils;

import android.content.Context;

/**
 * Finds the plugin's resources by name; each getter returns the resource id (0 when missing).
 */
public class GardaTroResourceUtil {

    private static int get(Context context, String name, String type) {
        // getIdentifier does a name search on every call. A misspelled name or type yields 0,
        // which later inflate or findViewById calls cannot resolve.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getString(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getColor(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }
}
