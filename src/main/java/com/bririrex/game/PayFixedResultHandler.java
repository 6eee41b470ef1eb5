/*
 * Receives the order-creation result for a fixed-price payment, closes the progress dialog, and
 * copies the returned orderId and any channelRet into the shared SGPayParam. A failed result goes
 * straight to the pay callback, if one was given. A successful one starts PayFixedTask on the UI
 * thread of the context, which must therefore be an Activity.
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

/**
 * Handles the order-creation result for a fixed payment. The paySwitch string is forwarded unchanged
 * to PayFixedTask.
 */
final class PayFixedResultHandler extends SGCommonResult {
    final SGGameProxyCommon common;
    private final ProgressDialog dialog;
    private final SGPayParam param;
    private final SGPayCallBackInf callBack;
    private final Context context;
    private final String paySwitch;

    PayFixedResultHandler(SGGameProxyCommon common, ProgressDialog dialog, SGPayParam param, SGPayCallBackInf callBack, Context context, String paySwitch) {
        this.common = common;
        this.dialog = dialog;
        this.param = param;
        this.callBack = callBack;
        this.context = context;
        this.paySwitch = paySwitch;
    }

    @Override
    public final void onComplete(SGResult ret, Bundle bundle) {
    	if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The bundle must be non-null. orderId is written to the param even when the result
        // failed, and it may be null.
        String orderId = bundle.getString("orderId");
        this.param.setOrderId(orderId);
        String s = bundle.getString("channelRet");
        if (s != null) {
            this.param.setOtherInfo(s);
        }
        if (!ret.isOK()) {
            if (this.callBack != null) {
                this.callBack.onPay(ret);
            }
        } else {
            ((Activity)this.context).runOnUiThread(new PayFixedTask(this, this.paySwitch, this.param, this.context));
        }
	}
}
