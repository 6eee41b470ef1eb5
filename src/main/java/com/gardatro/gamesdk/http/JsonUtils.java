/*
 * Null-tolerant helpers around org.json. Each opt getter returns its fallback when the object is
 * null, or when the key is missing or cannot be read as the requested type, instead of throwing
 * JSONException. Also validates text, parses it into objects and converts Bundles to JSON text.
 */
package com.gardatro.gamesdk.http;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    public static int optIntOr(JSONObject json, String key, int or) {
        if (json != null) {
            try {
                // getInt coerces numbers and numeric strings, so "7" gives 7 and 7.9 gives 7;
                // other values fall back to or.
                return json.getInt(key);
            } catch (JSONException e) {
            }
        }
        return or;
    }

    /**
     * A null Bundle gives "{}". Each value is put as is, and any value that put rejects with
     * JSONException is skipped, so the key is left out.
     */
    public static String bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }

    public static String optString(JSONObject json, String key) {
        return optStringOr(json, key, "");
    }

    public static String optStringOr(JSONObject json, String key, String or) {
        if (json != null) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
            }
        }
        return or;
    }

    /**
     * Returns null for empty text, invalid text and valid JSON arrays, so callers only ever
     * receive objects. For example "[1]" passes isValidJson, but nextValue yields a JSONArray and
     * the result is null. Valid text is parsed twice, once in the check and once here.
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json) || !isValidJson(json)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            JSONTokener jsonTokener = new JSONTokener(json);
            Object o = jsonTokener.nextValue();
            jsonObject = o instanceof JSONObject ? (JSONObject) o : null;
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return optJSONObjectOr(json, key, null);
    }

    public static JSONObject optJSONObjectOr(JSONObject json, String key, JSONObject or) {
        if (json != null) {
            try {
                // Fails over to or when the value is present but is not an object, for example a
                // string or an array.
                return json.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return or;
    }

    public static boolean optBooleanOr(JSONObject json, String key, boolean or) {
        if (json != null) {
            try {
                // getBoolean accepts a boolean or the strings "true" and "false" in any case.
                return json.getBoolean(key);
            } catch (JSONException e) {
            }
        }
        return or;
    }

    public static int optInt(JSONObject json, String key) {
        // A missing key reads as 0, the value ApiResponse sees when errno is absent.
        return optIntOr(json, key, 0);
    }

    /**
     * Accepts text that parses as a JSON object or a JSON array. For example "[]" is true, while
     * "abc", empty text and null are false.
     */
    public static boolean isValidJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                new JSONObject(jsonStr);
            } catch (JSONException e) {

                try {
                    new JSONArray(jsonStr);
                } catch (JSONException el) {
                    return false;
                }

            }

            return true;
        }
        return false;
    }

}
