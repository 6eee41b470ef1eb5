/*
 * Turns the platform's pay-switch answer into a result for the caller: 1000 with the isOk value in
 * a bundle, or -990000 with no bundle.
 */
package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.net.SGResponseJson;

final class PaySwitchDelegate extends SGHttpRequestDelegate {

    private final SGCommonResult callback;

    PaySwitchDelegate(SGFrameCore frameCore, SGCommonResult callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (dataJson.isOK()) {
            String paySwitch = dataJson.getString("isOk");
            // An OK answer without isOk counts as a failure, so a bundle is passed only when a
            // switch value is present. The one-argument onComplete passes null data.
            if (TextUtils.isEmpty(paySwitch)) {
                callback.onComplete(SGResult.withCode(-990000));
            } else {
                Bundle dataBundle = new Bundle();
                dataBundle.putString("isOk", paySwitch);
                callback.onComplete(SGResult.withCode(1000), dataBundle);
            }
        } else {
            callback.onComplete(SGResult.withCode(-990000));
        }
    }
}
