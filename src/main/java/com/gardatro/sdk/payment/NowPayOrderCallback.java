/*
 * Receives the order reply for GardaTroNOWPAY and closes the loading view through message 0. On
 * success it posts the whole reply Bundle to NowPayHandler, as message 2 when payChannelType is
 * weixin_qr and as message 1 otherwise. A failed result is reported at once as CODE_PAY_ERR.
 */
package com.gardatro.sdk.payment;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.GardaTroDelegate;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;

final class NowPayOrderCallback extends GardaTroDelegate.CommonResult
{
    final GardaTroNOWPAY owner;

    NowPayOrderCallback(GardaTroNOWPAY owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(GardaTroResult result, Bundle data)
    {
        owner.handler.sendEmptyMessage(0); // 关闭loading
        if (result.isOK())
        { // 获取订单
            Message msg = Message.obtain();
            msg.obj = data;
            // Calling equals on the constant sends a null payChannelType down the message 1 path
            // instead of throwing.
            if ("weixin_qr".equals(owner.payChannelType))
            {
                msg.what = 2;
            }
            else
            {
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
