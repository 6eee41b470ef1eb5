package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

final class LoginDataDelegate extends SGHttpRequestDelegate {

    private final SGCommonResult callback;

    LoginDataDelegate(SGFrameCore frameCodeData, SGCommonResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (dataJson.isOK()) {
            String userKey = dataJson.getString("isOk");
            if (TextUtils.isEmpty(userKey)) {
                callback.onComplete(SGResult.withCode(-990000));
            } else {
                Bundle dataBundle = new Bundle();
                dataBundle.putString("isOk", userKey);
                callback.onComplete(SGResult.withCode(1000), dataBundle);
            }
        } else {
            callback.onComplete(SGResult.withCode(-990000));
        }
    }
}
