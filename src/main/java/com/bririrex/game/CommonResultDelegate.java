/*
 * Turns a server response into a plain success or failure result. The body is logged and parsed as
 * frame data. The caller's SGCommonResult then receives code 1000 when the parsed data reports OK,
 * and -991018 otherwise.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * 通用结果回调代理
 */
final class CommonResultDelegate extends SGHttpRequestDelegate {
    private final SGCommonResult callback;

    CommonResultDelegate(SGFrameCore frameCore, SGCommonResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        //帧过来的回调，仅验证成功与否
        SGLog.i(responseJson.bodyString());
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        SGResult result;
        if (dataJson.isOK()) {
            result = new SGResult(1000);
        } else {
            result = new SGResult(-991018);
        }
        //响应
        if (callback != null) {
            callback.onComplete(result);
        }
    }

}
