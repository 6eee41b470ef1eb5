/*
 * Starts a payment through the Bramelio plugin once the server has created an order. pay stores
 * the activity and listener, shows the plugin's loading view and calls GardaTroCore.getOrder. The
 * result callback posts to a main-looper handler: what 1 for a plugin payment, what 2 for the
 * weixin_qr channel. The handler either passes the poststr to the plugin, whose outcome arrives in
 * resultReceiver, or builds an HTML page around the QR image and opens ScancodeH5Activity. Each
 * pay call overwrites activity, callBack, payPlugin and loadingView, and later handler messages
 * use the newest values.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;

import org.json.JSONObject;

/**
 * 现在支付统一接入Sdk
 */
public class PelriTecNOWPAY implements IGardaTroPayment {

    /**
     * Listener from the latest pay call; it gets the final status code and text from the handler,
     * the result receiver or the order-failure branch.
     */
    private IGardaTroListener callBack;
    private BramelioPlugin payPlugin;
    private Activity activity;
    private BramelioLoading loadingView;
    /**
     * Read from the pay arguments; only the exact value "weixin_qr" selects the QR page.
     */
    private String payChannelType;//支付渠道类型
    /**
     * 获得订单信息后调用现在支付插件启动支付，或打开微信扫码支付页面
     * <p>
     * msg为返回内容
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            // Every message dismisses the loading view first, including the empty what 0 that
            // onResult sends before anything else; what 0 does nothing more.
            loadingView.dismiss();
            if (1 == msg.what) {
                Bundle bundle = (Bundle) msg.obj;
                // parsePostStr gives an empty string when payParam is missing or not valid JSON,
                // and that empty string is still passed to pay.
                String payPostStr = parsePostStr(bundle);
                // The receiver is set before pay so that the plugin's result reaches
                // resultReceiver below.
                payPlugin.setCustomLoading(loadingView)
                        .setCallResultReceiver(resultReceiver)
                        .pay(payPostStr);
            } else if (2 == msg.what) {
                Bundle bundle = (Bundle) msg.obj;
                String imageStr = parseTn(bundle);
                if (!TextUtils.isEmpty(imageStr)) {
                    StringBuilder htmlMsg = new StringBuilder("<html lang=\"zh-CN\">");
                    htmlMsg.append("<body>");
                    htmlMsg.append("<center>");
                    htmlMsg.append("<img width=\"200\" height=\"200\" src=\"")
                            .append(imageStr.replace(" ", "+"))
                            .append("\"/>");
                    htmlMsg.append("<h4>请使用微信扫码支付</h4>");
                    htmlMsg.append("</center>");
                    htmlMsg.append("</body>");
                    Intent intent = new Intent(activity, ScancodeH5Activity.class);
                    intent.putExtra("title", "微信扫码支付");
                    intent.putExtra("payInfo", htmlMsg.toString());
                    intent.putExtra("type", 1);
                    // No callBack call is made in this branch; the page shows only the image and
                    // its caption.
                    activity.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
                } else {
                    // An empty tn, which includes a failed parse, reports an order error instead
                    // of opening the page.
                    if (callBack != null)
                        callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
                }
            }
        }
    };

    /**
     * 解析payParam字符串，获得poststr支付串。
     *
     * @param bundle msg中携带的信息
     * @return poststr支付串
     */
    private static String parsePostStr(Bundle bundle) {
        // Starts empty, so any exception, such as a missing payParam or no poststr key, yields ""
        // instead of propagating.
        String postStr = "";
        try {
            JSONObject jsonObj = new JSONObject(bundle.getString("payParam"));
            postStr = jsonObj.getString("poststr");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postStr;
    }

    /**
     * 微信扫码获取二维码
     *
     * @param bundle msg中携带的信息
     * @return 二维码图片地址tn
     */
    private static String parseTn(Bundle bundle) {
        // Works like parsePostStr but reads the tn key, so a failed parse also yields "".
        String imageStr = "";
        try {
            JSONObject jsonObj = new JSONObject(bundle.getString("payParam"));
            imageStr = jsonObj.getString("tn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageStr;
    }

    /**
     * 支付结果回调
     */
    private ReceivePayResult resultReceiver = new ReceivePayResult() {

        @Override
        public final void onBramelioTransResult(ResponseParams response) {
            // respCode为00时支付成功。
            String respCode = response.respCode;
            // 支付失败时的错误码
            String errorCode = response.errorCode;
            // 其他附加信息
            String respMsg = response.respMsg;
            StringBuilder payMsg = new StringBuilder();
            // Defaults to error, so only respCode "00" reports success; "01", "02", "03" and every
            // other value report CODE_PAY_ERR, each with its own text.
            int payResultStatus = GardaTroGameSDKStatusCode.CODE_PAY_ERR;
            switch (respCode) {
                case "00":
                    payResultStatus = GardaTroGameSDKStatusCode.CODE_PAY_SUCC;
                    payMsg.append("交易状态:成功");
                    break;
                case "01":
                    payMsg.append("交易状态:失败").append("\n错误码:")
                            .append(errorCode).append("原因:").append(respMsg);
                    break;
                case "02":
                    payMsg.append("交易状态:取消");
                    break;
                case "03":
                    payMsg.append("交易状态:未知").append("\n原因:")
                            .append(respMsg);
                    break;
                default:
                    // For an unknown code, respCode "99" with respMsg "x" gives
                    // "respCode=99\nrespMsg=x".
                    payMsg.append("respCode=").append(respCode).append(
                            "\n");
                    payMsg.append("respMsg=").append(respMsg);
                    break;
            }
            if (callBack != null)
                callBack.callBack(payResultStatus, payMsg.toString());
        }

    };

    @Override
    public void pay(Activity context, final GardaTroPayInfo payInfo, Bundle info, final IGardaTroListener callBack) {
        this.activity = context;
        this.callBack = callBack;
        payChannelType = info.getString("payChannelType");
        payPlugin = BramelioPlugin.getInstance().init(activity);
        loadingView = payPlugin.getDefaultLoading();
        loadingView.setLoadingMsg("正在生成订单");
        loadingView.show();
        // 向服务端请求下单
        GardaTroCore.instance().getOrder(info.getString("payChannel"), payChannelType, info.getString("orderType"), payInfo, new HttpCallbacks.ResultCallback() {
            @Override
            public final void onResult(GardaTroResult result, Bundle msg) {
                // The empty what 0 message only dismisses the loading view, and it is sent whether
                // or not the order succeeded.
                handler.sendEmptyMessage(0);
                if (result.isOK()) {
                    Message message = Message.obtain();
                    message.obj = msg;
                    // Only "weixin_qr" selects the QR page; any other value, null included, goes
                    // to the plugin with what 1.
                    if ("weixin_qr".equals(payChannelType)) {
                        message.what = 2;
                    } else {
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                } else {
                    // Reads the field through PelriTecNOWPAY.this because the parameter of the
                    // same name shadows it; the field holds the listener from the latest pay call.
                    if (PelriTecNOWPAY.this.callBack != null)
                        PelriTecNOWPAY.this.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
                }
            }
        });
    }

}
