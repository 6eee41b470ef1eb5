/*
 * Pairs an int result code with a message and can render the pair as a JSON string. The
 * constructors and withCodeMsg route through setCodeMsg, which generates a message when none is
 * given. jsonFormat puts the code and message into a Bundle under errno and errmsg, then copies
 * those entries into a JSONObject.
 */
package com.gardatro.gamesdk.model;

import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误的返回
 *
 */
public class GardaTroResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept only by the no-argument constructor; isOK is false for it, because only 1000 counts as
     * OK.
     */
    private int code = -990000;

    private String msg;

    public GardaTroResult() {
    }

    public GardaTroResult(int code) {
        setCodeMsg(code, null);
    }

    public GardaTroResult(int code, String msg, String appType) {
        setCodeMsg(code, msg);
    }

    public static String jsonFormat(int code) {
        return jsonFormat(code, null, null);
    }

    /**
     * Example: jsonFormat(5) yields an object with errno 5 and errmsg error(code:5).
     */
    public static String jsonFormat(int code, String msg, String appType) {
        Bundle bundle = new Bundle();
        GardaTroResult result = new GardaTroResult(code, msg,
                appType);

        bundle.putInt("errno", result.code);
        bundle.putString("errmsg", result.msg);

        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                object.put(key, bundle.get(key));
            } catch (JSONException e) {
            }
        }

        return object.toString();
    }

    public static GardaTroResult withCodeMsg(int code, String msg, String appType) {
        return new GardaTroResult(code, msg, appType);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOK() {
        return this.code == 1000;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Passes an empty string, so msg becomes empty rather than the generated error(code:N) text.
     */
    public void setCodeMsg(int code) {
        setCodeMsg(code, "");
    }

    public void setCodeMsg(int code, String msg) {
        this.code = code;
        if (null == msg) {
            this.msg = "error(code:" + code + ")";
        } else {
            this.msg = msg;
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
