/*
 * Receives the order reply for GardaTroZFB and closes the dialog through message 0. On success it
 * reads poststr. For payChannelType zfb_qr it posts poststr as message 2 for the QR page;
 * otherwise it runs PayTask.pay with it and posts the returned string as message 1. A failed
 * result is reported at once as CODE_PAY_ERR.
 */
package com.gardatro.sdk.payment;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.GardaTroDelegate;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;

final class ZfbOrderCallback extends GardaTroDelegate.CommonResult
{
    final GardaTroZFB owner;

    ZfbOrderCallback(GardaTroZFB owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(GardaTroResult result, Bundle data)
    {
        owner.handler.sendEmptyMessage(0);
        if (result.isOK())
        { // 获取订单
            String postStr = GardaTroZFB.getPostStr(data);
            Message msg = Message.obtain();
            if ("zfb_qr".equals(owner.payChannelType))
            {
                msg.obj = postStr;
                msg.what = 2;
            }
            else
            {
                PayTask payTask = new PayTask(owner.activity);
                // PayTask.pay returns only when the payment ends, so this callback waits here. The
                // result string is handed to the handler and parsed there rather than on this
                // thread.
                msg.obj = payTask.pay(postStr, true);
                msg.what = 1;
            }
            owner.handler.sendMessage(msg);
        }
        else
        { // 获取订单失败
            if (null != owner.callBack)
            {
                owner.callBack.callBack(
                        GardaTroGameSDKStatusCode.CODE_PAY_ERR,
                        owner.activity.getString(GardaTroResourceUtil.getString(owner.activity,
                                "ly_code_order_err")));
            }
        }
    }
}
