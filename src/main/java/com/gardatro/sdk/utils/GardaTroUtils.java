/*
 * Treats null, empty and whitespace-only strings such as "  " alike as empty.
 */
package com.gardatro.sdk.utils;

public class GardaTroUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
