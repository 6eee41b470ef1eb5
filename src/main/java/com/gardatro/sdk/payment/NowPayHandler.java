/*
 * Finishes the NOWPAY flow on its looper, and every message dismisses the owner's loading view.
 * Message 1 pays with poststr through the plugin, reusing that loading view and routing the
 * outcome to owner.resultReceiver. Message 2 builds a small HTML page showing the tn image and
 * opens ScancodeH5Activity for a result. An empty poststr or tn is reported as CODE_PAY_ERR with
 * ly_code_order_err.
 */
package com.gardatro.sdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

final class NowPayHandler extends Handler
{
    final GardaTroNOWPAY owner;

    NowPayHandler(GardaTroNOWPAY owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Message 0 from NowPayOrderCallback reaches here only to close the loading view. loading
        // must already be set, which pay does before it calls getOrder.
        owner.loading.dismiss();
        if (1 == msg.what)
        {
            // msg.obj is the whole order Bundle. getPostStr extracts poststr from its payParam
            // JSON; an empty value is an order error, as for the tn below.
            String poststr = GardaTroNOWPAY.getPostStr((Bundle) msg.obj);
            if (TextUtils.isEmpty(poststr))
            {
                if (null != owner.callBack)
                {
                    owner.callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, owner.activity.getString(
                            GardaTroResourceUtil.getString(owner.activity, "ly_code_order_err")));
                }
                return;
            }
            // The plugin's result arrives in NowPayResultReceiver, so no callBack is sent here on
            // this path.
            owner.bramelioPlugin.setCustomLoading(owner.loading)
                    .setCallResultReceiver(owner.resultReceiver).pay(poststr);
        }
        else if (2 == msg.what)
        {
            String tn = GardaTroNOWPAY.getTn((Bundle) msg.obj);
            if (!TextUtils.isEmpty(tn))
            {
                StringBuilder sb = new StringBuilder();
                sb.append("<html lang=\"zh-CN\">");
                sb.append("<body>");
                sb.append("<center>");
                // tn is used as the image source with each space turned into '+', so a tn of "ab
                // c" is written as "ab+c".
                sb.append("<img width=\"200\" height=\"200\" src=\"")
                        .append(tn.replace(" ", "+")).append("\"/>");

                sb.append("<h4>请使用微信扫码支付</h4>");

                sb.append("</center>");
                sb.append("</body>");
                Intent payIntent = new Intent(owner.activity, ScancodeH5Activity.class);
                payIntent.putExtra("title", "微信扫码支付");
                payIntent.putExtra("payInfo", sb.toString());
                // The type extra is 1, the same value that the Alipay QR page sends.
                payIntent.putExtra("type", 1);
                // The QR page is started for a result with ScancodeH5Activity.REQUESTCODE, the same
                // code the Alipay QR page uses.
                owner.activity.startActivityForResult(payIntent, ScancodeH5Activity.REQUESTCODE);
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
