/*
 * Starts an Alipay payment once the server has created an order. pay shows a progress dialog and
 * calls GardaTroCore.getOrder. On success the callback either runs PayTask.pay with the poststr
 * and posts its result string as what 1, or, for the zfb_qr channel, posts the poststr itself as a
 * code URL with what 2. A main-looper handler closes the dialog, then hands the Alipay result to
 * GardaTroAlipayResult, or builds an HTML page with a QR image and opens ScancodeH5Activity.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.GardaTroConstant;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.sdk.model.GardaTroAlipayResult;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 支付宝支付统一接入Sdk
 */
public class PelriTecZFB implements IGardaTroPayment {

    /**
     * Shown in pay and closed by the handler on its first message, the empty what 0 sent from
     * onResult.
     */
    private ProgressDialog progressDialog;
    private IGardaTroListener callBack;
    private Activity activity;
    /**
     * The exact value "zfb_qr" selects the QR page instead of the Alipay app flow.
     */
    private String payChannelType;
    /**
     * 处理支付宝支付结果，或打开支付宝扫码支付页面
     * <p>
     * msg为返回内容
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // The isShowing check lets later messages pass once what 0 has already closed the
            // dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (1 == msg.what) {
                String result = (String) msg.obj;
                GardaTroAlipayResult alipayResult = new GardaTroAlipayResult(result);
                // what 1 carries the raw string returned by PayTask.pay. GardaTroAlipayResult parses
                // it and reports to callBack.
                alipayResult.parseResult(callBack);
            } else if (2 == msg.what) {
                String codeUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(codeUrl)) {
                    try {
                        StringBuilder htmlMsg = new StringBuilder("<html lang=\"zh-CN\">");
                        htmlMsg.append("<body>");
                        htmlMsg.append("<center>");
                        // The image src is LY_ZFB_QR_URL with the code URL as a query parameter;
                        // encoding keeps characters such as & from splitting that query, so "a&b"
                        // becomes "a%26b".
                        htmlMsg.append("<img width=\"200\" height=\"200\" src=\"")
                                .append(GardaTroConstant.LY_ZFB_QR_URL).append("?codeUrl=")
                                .append(URLEncoder.encode(codeUrl, "utf-8"))
                                .append("\"/>");
                        htmlMsg.append("<h4>请使用支付宝扫码支付</h4>");
                        htmlMsg.append("</center>");
                        htmlMsg.append("</body>");
                        htmlMsg.append("</html>");
                        Intent intent = new Intent(activity, ScancodeH5Activity.class);
                        intent.putExtra("title", "支付宝扫码支付");
                        intent.putExtra("payInfo", htmlMsg.toString());
                        intent.putExtra("type", 1);
                        activity.startActivityForResult(intent, ScancodeH5Activity.REQUESTCODE);
                    } catch (UnsupportedEncodingException e) {
                        if (callBack != null)
                            callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
                    }
                } else {
                    // An empty code URL, for example when poststr could not be parsed, reports an
                    // order error instead of opening the page.
                    if (callBack != null)
                        callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
                }
            }
        }
    };

    /**
     * 解析payParam字符串，获得poststr支付串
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

    @Override
    public void pay(Activity context, GardaTroPayInfo payInfo, Bundle args, final IGardaTroListener callBack) {
        this.activity = context;
        this.callBack = callBack;
        payChannelType = args.getString("payChannelType");
        progressDialog = ProgressDialog.show(activity, null, "订单生成中,请稍后...");
        GardaTroCore.instance().getOrder(args.getString("payChannel"), payChannelType, args.getString("orderType"), payInfo, new HttpCallbacks.ResultCallback() {
            @Override
            public final void onResult(GardaTroResult result, Bundle bundle) {
                // Sent before the result is checked, so the dialog closes on both success and
                // failure.
                handler.sendEmptyMessage(0);
                if (result.isOK()) {
                    // Parsed once for both branches: the QR branch uses it as the code URL and the
                    // app flow passes it to PayTask as the order string.
                    String postStr = parsePostStr(bundle);
                    Message message = Message.obtain();
                    if ("zfb_qr".equals(payChannelType)) {
                        message.obj = postStr;
                        message.what = 2;
                    } else {
                        PayTask alipay = new PayTask(activity);
                        // The raw result string from PayTask.pay is posted as what 1 for
                        // GardaTroAlipayResult to parse; the true argument asks the Alipay SDK to
                        // show its own loading view.
                        message.obj = alipay.pay(postStr, true);
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                } else {
                    // Reads the field through PelriTecZFB.this because the parameter of the same
                    // name shadows it.
                    if (PelriTecZFB.this.callBack != null)
                        PelriTecZFB.this.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
                }
            }
        });
    }

}
