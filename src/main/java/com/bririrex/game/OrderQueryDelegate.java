package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * 通用结果回调代理
 */
final class OrderQueryDelegate extends SGHttpRequestDelegate {
    private final SGCommonResult callback;

    OrderQueryDelegate(SGFrameCore frameCode, SGCommonResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        //帧过来的回调，仅验证成功与否
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        SGResult result = null;
        Bundle dataBundle = new Bundle();
        if (dataJson.isOK()) {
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
