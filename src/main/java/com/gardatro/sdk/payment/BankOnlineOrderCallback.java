/*
 * Handles the server's reply to the UnionPay order request made by GardaTroBANKONLINEYL.pay. It
 * first posts message 0 to the owner's handler so the progress dialog is closed on the main
 * looper. It then reads the payParam JSON from the reply Bundle and, when that holds a non-empty
 * tn, posts message 1 carrying tn so that BankOnlinePayHandler starts the payment. A failed
 * result, an empty tn or a JSON error is reported to owner.callBack as CODE_PAY_ERR with the
 * ly_code_order_err string.
 */
package com.gardatro.sdk.payment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.GardaTroDelegate;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroJson;
import com.gardatro.sdk.utils.GardaTroResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only its GardaTroBANKONLINEYL and reads that object's handler, activity and callBack,
 * which pay sets before it creates this callback.
 */
final class BankOnlineOrderCallback extends GardaTroDelegate.CommonResult
{
    final GardaTroBANKONLINEYL owner;

    BankOnlineOrderCallback(GardaTroBANKONLINEYL owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(GardaTroResult result, Bundle data)
    {
        // This is sent before any check, so the dialog is dismissed on success and on every
        // failure path alike.
        owner.handler.sendEmptyMessage(0);
        if (null != result && result.isOK())
        {
            String payParam = data.getString("payParam");
            if (!TextUtils.isEmpty(payParam))
            {
                JSONObject jo = GardaTroJson.parse(payParam);
                try
                {
                    // getString throws JSONException when the tn key is absent. That lands in the
                    // catch below and is reported the same way as an empty tn.
                    String tn = jo.getString("tn");
                    if (!TextUtils.isEmpty(tn))
                    {
                        // tn travels as msg.obj. BankOnlinePayHandler acts on what = 1 and does
                        // nothing more than close the dialog for any other code.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = tn;
                        owner.handler.sendMessage(msg);
                    }
                    else
                    {
                        if (null != owner.callBack)
                        {
                            owner.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR,
                                    owner.activity.getString(GardaTroResourceUtil.getString(owner.activity,
                                            "ly_code_order_err")));
                        }
                    }
                }
                catch (JSONException e)
                {
                    if (null != owner.callBack)
                    {
                        owner.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR,
                                owner.activity.getString(GardaTroResourceUtil.getString(owner.activity,
                                        "ly_code_order_err")));
                    }
                }

            }
        }
        else
        {
            if (null != owner.callBack)
            {
                owner.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR,
                        owner.activity.getString(GardaTroResourceUtil.getString(owner.activity,
                                "ly_code_order_err")));
            }
        }
    }
}
