/*
 * Reads platform, server and ip from a server reply and passes them to the caller in a Bundle. A
 * reply that is not OK, or an OK reply with an empty platform, yields code -990000 with no data.
 * Otherwise code 1000 comes with a bundle holding platform, plus server and ip only when each is
 * non-empty.
 */
package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

final class PlatformInfoDelegate extends SGHttpRequestDelegate {

    /**
     * Must be non-null, since every path calls it.
     */
    private final SGCommonResult callback;

    PlatformInfoDelegate(SGFrameCore frameCore, SGCommonResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (dataJson.isOK()) {
            String platform = dataJson.getString("platform");
            String server = dataJson.getString("server");
            String ip = dataJson.getString("ip");
            if (TextUtils.isEmpty(platform)) {
                callback.onComplete(SGResult.withCode(-990000));
            } else {
                Bundle dataBundle = new Bundle();
                dataBundle.putString("platform", platform);
                if (!TextUtils.isEmpty(server)) {
                    dataBundle.putString("server", server);
                }
                if (!TextUtils.isEmpty(ip)) {
                    dataBundle.putString("ip", ip);
                }
                callback.onComplete(SGResult.withCode(1000), dataBundle);
            }
        } else {
            callback.onComplete(SGResult.withCode(-990000));
        }
    }

}
