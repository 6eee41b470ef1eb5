/*
 * Starts a UnionPay payment. pay stores the activity and listener, shows a progress dialog and
 * asks GardaTroCore for an order. BankOnlineOrderCallback and BankOnlinePayHandler then finish the
 * flow by reading these package-private fields.
 */
package com.gardatro.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.gamesdk.model.GardaTroPayInfo;

/**
 * 在线银行-银联
 */
public class GardaTroBANKONLINEYL implements IGardaTroPayment
{
    private final String payMode = "00";

    Activity activity;

    ProgressDialog progressDialog;

    IGardaTroListener callBack;

    /**
     * Bound to the main looper so that the dialog dismissal and the payment launch run on the UI
     * thread, whichever thread delivers the order reply.
     */
    Handler handler = new BankOnlinePayHandler(this, Looper.getMainLooper());

    @Override
    public void pay(Activity activity, GardaTroPayInfo orderInfo, Bundle args,
            IGardaTroListener callBack)
    {
        this.activity = activity;
        this.callBack = callBack;
        progressDialog = ProgressDialog.show(activity, null, "订单生成中,请稍后...");

        GardaTroCore.instance().getOrder(args.getString("payChannel"),
                args.getString("payChannelType"),
                args.getString("orderType"), orderInfo,
                new BankOnlineOrderCallback(this));
    }

}
