/*
 * Pays through the bramelio payment plugin. pay keeps the activity, listener and payChannelType,
 * initialises the plugin, shows its default loading view and requests an order from GardaTroCore.
 * NowPayOrderCallback forwards the reply Bundle to NowPayHandler, which either hands poststr to
 * the plugin or opens a QR page built from tn. NowPayResultReceiver then reports the plugin's
 * final result. These classes share state only through the package-private fields here.
 */
package com.gardatro.sdk.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.gamesdk.model.GardaTroPayInfo;

import org.json.JSONObject;

/**
 * 使用现在支付插件进行支付
 */
public class GardaTroNOWPAY implements IGardaTroPayment
{
    Activity activity;

    IGardaTroListener callBack;

    String payChannelType;

    /**
     * NowPayHandler calls the no-argument Handler constructor, so it binds to the looper of the
     * thread that constructs this object.
     */
    Handler handler = new NowPayHandler(this);

    /**
     * 支付插件
     */
    BramelioPlugin bramelioPlugin;

    /**
     * loading dialog
     */
    BramelioLoading loading;

    ReceivePayResult resultReceiver = new NowPayResultReceiver(this);

    /**
     * 商户后台返回的PostStr
     * 
     * @param data 商户后台返回的支付参数
     * @return String PostStr
     */
    static String getPostStr(Bundle data)
    {
        // Any failure, such as a missing payParam, bad JSON or no poststr key, is caught and
        // leaves the empty string, which NowPayHandler treats as an order error.
        String postStr = "";
        try
        {
            postStr = new JSONObject(data.getString("payParam")).getString("poststr");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return postStr;
    }

    /**
     * 二维码URL
     * 
     * @param data 商户后台返回的支付参数
     * @return String 二维码URL
     */
    static String getTn(Bundle data)
    {
        // Uses the same fallback as getPostStr, so an empty tn makes NowPayHandler report
        // CODE_PAY_ERR.
        String tn = "";
        try
        {
            tn = new JSONObject(data.getString("payParam")).getString("tn");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return tn;
    }

    @Override
    public void pay(Activity activity, GardaTroPayInfo orderInfo, Bundle args,
            IGardaTroListener callBack)
    {
        this.activity = activity;
        this.callBack = callBack;

        // Read before getOrder so that NowPayOrderCallback can choose the QR branch when this
        // value equals weixin_qr.
        payChannelType = args.getString("payChannelType");

        bramelioPlugin = BramelioPlugin.getInstance().init(this.activity);

        loading = bramelioPlugin.getDefaultLoading();
        loading.setLoadingMsg("正在生成订单");
        loading.show();

        GardaTroCore.instance().getOrder(args.getString("payChannel"),
                payChannelType, args.getString("orderType"), orderInfo,
                new NowPayOrderCallback(this));
    }

}
