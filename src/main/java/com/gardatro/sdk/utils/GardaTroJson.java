package com.gardatro.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GardaTroJson {

    /**
     * A text that is not a JSON object gives an empty object.
     */
    public static JSONObject parse(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                GardaTroLog.e("not json: " + json);
            }
        }
        return new JSONObject();
    }
}
