/*
 * Pays through the Alipay SDK or through an Alipay QR page. pay stores the activity, listener and
 * payChannelType, shows a progress dialog and requests an order. ZfbOrderCallback then either runs
 * PayTask with poststr or passes poststr on as a QR code URL. ZfbHandler closes the dialog and
 * finishes each path.
 */
package com.gardatro.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.gamesdk.model.GardaTroPayInfo;

import org.json.JSONObject;

/**
 * 使用支付宝sdk 进行支付
 */
public class GardaTroZFB implements IGardaTroPayment
{
    Activity activity;

    Handler handler = new ZfbHandler(this);

    ProgressDialog progressDialog;

    IGardaTroListener callBack;

    String payChannelType;

    /**
     * 商户后台返回的PostStr
     * 
     * @param data 商户后台返回的支付参数
     * @return String PostStr
     */
    static String getPostStr(Bundle data)
    {
        String postStr = "";
        try
        {
            postStr = new JSONObject(data.getString("payParam")).getString("poststr");
        }
        catch (Exception e)
        {

        }
        // Any exception leaves the empty string here. ZfbOrderCallback passes the value on
        // unchecked, and ZfbHandler reports an empty QR URL as an order error.
        return postStr;
    }

    @Override
    public void pay(Activity activity, GardaTroPayInfo orderInfo, Bundle args,
            IGardaTroListener callBack)
    {
        this.activity = activity;
        this.callBack = callBack;

        payChannelType = args.getString("payChannelType");

        progressDialog = ProgressDialog.show(activity, null, "订单生成中,请稍后...");

        GardaTroCore.instance().getOrder(args.getString("payChannel"),
                payChannelType, args.getString("orderType"), orderInfo,
                new ZfbOrderCallback(this));
    }

}
