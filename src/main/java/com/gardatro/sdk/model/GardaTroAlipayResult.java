/*
 * Turns the raw Alipay pay result text into a status and a memo, then maps them to an SDK pay code
 * on a listener. The constructor extracts both fields once, and parseResult reports them
 * afterwards. A null text leaves both fields empty, which reports as a failure.
 */
package com.gardatro.sdk.model;

import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：PayTask.pay 返回的 "resultStatus={..};memo={..};result={..}"
 */
public class GardaTroAlipayResult {

    private String resultStatus = "";

    private String memo = "";

    public GardaTroAlipayResult(String rawResult) {
        if (rawResult != null) {
            resultStatus = value(rawResult, "resultStatus");
            memo = value(rawResult, "memo");
        }
    }

    private static String value(String rawResult, String key) {
        // The non-greedy match takes the text between the first key={ and the next }, so
        // "resultStatus={9000};memo={}" gives status "9000" and an empty memo; a missing key gives
        // "".
        Matcher m = Pattern.compile(key + "=\\{(.*?)\\}").matcher(rawResult);
        return m.find() ? m.group(1) : "";
    }

    /**
     * resultStatus 9000 is paid (4); any other status reports -4 with Alipay's memo.
     */
    public void parseResult(IGardaTroListener callBack) {
        if (callBack == null) {
            return;
        }
        if ("9000".equals(resultStatus)) {
            callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_SUCC, "支付成功");
        } else {
            // An empty memo falls back to a message built from the raw status, so status 4000
            // gives 支付失败(4000).
            callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, TextUtils.isEmpty(memo) ? "支付失败(" + resultStatus + ")" : memo);
        }
    }
}
