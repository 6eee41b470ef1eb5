/*
 * Turns the platform's answer to an order request into an SGResult and a Bundle for the caller's
 * SGCommonResult.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * 下单结果回调代理：成功时交回 orderId 与 channelRet
 */
final class OrderCreateDelegate extends SGHttpRequestDelegate {
    private final SGCommonResult callback;

    OrderCreateDelegate(SGFrameCore frameCore, SGCommonResult callback) {
        this.callback = callback;
    }

    /**
     * The bundle handed on is never null, and the callback may be null, in which case the answer
     * is dropped.
     */
    @Override
    public final void onComplete(SGResponseJson responseJson) {
        //下单结果回调：成功时把 orderId、channelRet 放进 bundle 交回，失败时 bundle 为空
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        SGResult result;
        Bundle dataBundle = new Bundle();
        // Keys are read from the answer's data object, and a missing key gives an empty string,
        // not null.
        if (dataJson.isOK()) {
            // The platform's key is orderid, handed on as orderId.
            dataBundle.putString("orderId", dataJson.getString("orderid"));
            dataBundle.putString("channelRet", dataJson.getString("channelRet"));
            result = new SGResult(1000, "success");
        } else {
            result = new SGResult(-991018, dataJson.getResult().getMsg());
        }
        //响应
        if (callback != null) {
            callback.onComplete(result, dataBundle);
        }
    }

}
