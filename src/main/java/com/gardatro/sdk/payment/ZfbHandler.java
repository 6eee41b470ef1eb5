/*
 * Completes GardaTroZFB's flow on its looper, and each message closes the progress dialog if it is
 * showing. Message 1 passes the PayTask result string to GardaTroAlipayResult, which reports
 * through callBack. Message 2 wraps the code URL in an HTML page that loads a QR image from
 * LY_ZFB_QR_URL, then opens ScancodeH5Activity for a result. An empty code URL or an encoding
 * failure is reported as CODE_PAY_ERR.
 */
package com.gardatro.sdk.payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.GardaTroConstant;
import com.gardatro.sdk.model.GardaTroAlipayResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ZfbHandler extends Handler
{
    final GardaTroZFB owner;

    ZfbHandler(GardaTroZFB owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Message 0 from ZfbOrderCallback does nothing beyond this. The isShowing check stops the
        // later message 1 or 2 from dismissing a dialog that is already closed.
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        if (1 == msg.what)
        {
            // Message 1 carries the string returned by PayTask.pay. GardaTroAlipayResult parses it
            // and reports through callBack.
            String result = (String) msg.obj;

            GardaTroAlipayResult aliPayResult = new GardaTroAlipayResult(result);
            aliPayResult.parseResult(owner.callBack);
        }
        else if (2 == msg.what)
        {
            String codeUrl = (String) msg.obj;
            if (!TextUtils.isEmpty(codeUrl))
            {
                try
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<html lang=\"zh-CN\">");
                    sb.append("<body>");
                    sb.append("<center>");
                    // The code URL is URL-encoded as a query value, so a URL such as a?b=c is sent
                    // as codeUrl=a%3Fb%3Dc after LY_ZFB_QR_URL and '?'.
                    sb.append("<img width=\"200\" height=\"200\" src=\"")
                            .append(GardaTroConstant.LY_ZFB_QR_URL + "?" + "codeUrl="
                                    + URLEncoder.encode(codeUrl, "utf-8")).append("\"/>");

                    sb.append("<h4>请使用支付宝扫码支付</h4>");

                    sb.append("</center>");
                    sb.append("</body>");
                    sb.append("</html>");
                    Intent payIntent = new Intent(owner.activity, ScancodeH5Activity.class);
                    payIntent.putExtra("title", "支付宝扫码支付");
                    payIntent.putExtra("payInfo", sb.toString());
                    payIntent.putExtra("type", 1);
                    // Started for a result with ScancodeH5Activity.REQUESTCODE, shared with the NOWPAY QR page.
                    owner.activity.startActivityForResult(payIntent, ScancodeH5Activity.REQUESTCODE);
                }
                catch (UnsupportedEncodingException e)
                {
                    // URLEncoder throws this only for an unsupported charset name. This branch
                    // reports the same order error as an empty URL.
                    if (null != owner.callBack)
                    {
                        owner.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR,
                                owner.activity.getString(GardaTroResourceUtil.getString(owner.activity,
                                        "ly_code_order_err")));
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
}
