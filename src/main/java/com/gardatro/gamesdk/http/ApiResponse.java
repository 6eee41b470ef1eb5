/*
 * Parses a JSON reply with errno, errmsg and data fields into a GardaTroResult, and keeps the data
 * object for typed lookups. parse must run before the getters: until then data is null and every
 * getter returns its default.
 */
package com.gardatro.gamesdk.http;

import com.gardatro.gamesdk.model.GardaTroResult;

import org.json.JSONObject;

public class ApiResponse {
    private JSONObject data;
    private GardaTroResult result;

    public ApiResponse() {
        result = new GardaTroResult();
    }

    /**
     * A body that is not a JSON object gets the fixed code -990001. Otherwise errno goes into the
     * result. The data object is kept only when errno is 1000; for any other errno, errmsg becomes
     * the message. Returns this so that calls can be chained.
     */
    public ApiResponse parse(String body) {
        JSONObject json = JsonUtils.parseObject(body);
        if (json == null) {
            result.setCodeMsg(-990001);

        } else {
            // A missing or non-numeric errno reads as 0, which isSuccess treats as failure.
            int errno = JsonUtils.optInt(json, "errno");
            String msg = "";
            if (errno == 1000) {
                data = JsonUtils.optJSONObject(json, "data");

            } else {
                msg = JsonUtils.optString(json, "errmsg");
            }
            result.setCodeMsg(errno, msg);
        }

        return this;
    }

    public GardaTroResult getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result.getCode() == 1000;
    }

    public String getString(String key) {
        return getStringOr(key, null, "");
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, null, false);
    }

    /**
     * A non-null data argument is read in place of the parsed data. A missing key, or a value that
     * is not a boolean, yields defVal.
     */
    public boolean getBooleanOr(String key, JSONObject data, boolean defVal) {
        JSONObject jo = (data != null ? data : this.data);
        return jo != null ? JsonUtils.optBooleanOr(jo, key, defVal) : defVal;
    }

    /**
     * Same lookup order as getBooleanOr. Values that are not strings come back as their text, for
     * example 5 gives "5".
     */
    public String getStringOr(String key, JSONObject jo, String defVal) {
        if (jo == null) {
            jo = data;
        }
        if (jo != null) {
            String val = JsonUtils.optStringOr(jo, key, null);
            if (val != null) {
                return val;
            }
        }

        return defVal;
    }
}
