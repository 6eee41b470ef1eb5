/*
 * Receives the order-creation result for an unfixed payment. It dismisses the progress dialog if
 * it is showing and stores the returned orderId and any non-null channelRet in the param. It then
 * reports a failure to the callback when one exists, or on success runs PayUnfixedTask on the UI
 * thread.
 */
package com.bririrex.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;

final class PayResultHandler extends SGCommonResult {
    final SGGameProxyCommon common;
    private final ProgressDialog dialog;
    private final SGPayParam param;
    private final SGPayCallBackInf callBack;
    private final Context context;

    PayResultHandler(SGGameProxyCommon common, ProgressDialog dialog, SGPayParam param, SGPayCallBackInf callBack, Context context) {
        this.common = common;
        this.dialog = dialog;
        this.param = param;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public final void onComplete(SGResult ret, Bundle bundle) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        String orderId = bundle.getString("orderId");
        this.param.setOrderId(orderId);
        String s = bundle.getString("channelRet");
        if (s != null) {
            this.param.setOtherInfo(s);
        }
        // With a failure and no callback, the result is dropped. The success path casts the
        // context, so it must be an Activity.
        if (!ret.isOK()) {
            if (this.callBack != null) {
                this.callBack.onPay(ret);
            }
        } else {
        	((Activity)this.context).runOnUiThread(new PayUnfixedTask(this, this.context, this.param));
        }
    }
}
