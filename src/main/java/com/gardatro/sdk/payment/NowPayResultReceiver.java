/*
 * Maps the plugin's payment result to the listener. Only respCode 00 gives CODE_PAY_SUCC; every
 * other code, cancel included, keeps CODE_PAY_ERR with a message built from respCode, errorCode
 * and respMsg.
 */
package com.gardatro.sdk.payment;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;

final class NowPayResultReceiver implements ReceivePayResult
{
    final GardaTroNOWPAY owner;

    NowPayResultReceiver(GardaTroNOWPAY owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onBramelioTransResult(ResponseParams response)
    {
        String respCode = response.respCode;
        String errorCode = response.errorCode;
        String respMsg = response.respMsg;
        StringBuilder sb = new StringBuilder(); 
        int code = GardaTroGameSDKStatusCode.CODE_PAY_ERR;
        // respCode must be non-null here, since equals is called on it.
        if (respCode.equals("00"))
        {
            sb.append("交易状态:成功");
            code = GardaTroGameSDKStatusCode.CODE_PAY_SUCC;
        }
        else if (respCode.equals("02"))
        {
            sb.append("交易状态:取消");
        }
        else if (respCode.equals("01"))
        {
            sb.append("交易状态:失败").append("\n错误码:").append(errorCode)
                    .append("原因:" + respMsg);
        }
        else if (respCode.equals("03"))
        {
            sb.append("交易状态:未知").append("\n原因:" + respMsg);
        }
        else
        {
            // Codes outside 00 to 03 report the raw values, so respCode 04 with respMsg x gives
            // "respCode=04\nrespMsg=x".
            sb.append("respCode=").append(respCode).append("\n").append("respMsg=")
                    .append(respMsg);
        }
        
        if (null != owner.callBack)
        {
            owner.callBack.callBack(code, sb.toString());
        }
    }
}
