/*
 * Maps GardaTro payment result codes to the pay callback stored by GARDATROCharger. Success
 * becomes code 1000, an error becomes -990000 with the SDK's message or a default text when none
 * is given, and all other codes are ignored.
 */
package com.bririrex.game.gardatro;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.bririrex.game.model.SGResult;

final class PayCallbackListener implements IGardaTroListener {
    final GARDATROCharger charger;

    PayCallbackListener(GARDATROCharger charger) {
    	this.charger = charger;
	}
	
	 /**
	  * Relies on GARDATROCharger having stored the callback before the payment started; for errors
	  * the content is cast to String.
	  */
	 public final void callBack(int code, Object content) {
         switch (code) {
         case GardaTroGameSDKStatusCode.CODE_PAY_SUCC:
        	 GARDATROCharger.payCallBack.onPay(SGResult.withCode(1000));
             break;
         case GardaTroGameSDKStatusCode.CODE_PAY_ERR:
        	 GARDATROCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000,content == null ? "未知错误"
					: (String) content));
             break;
         default:
             break;
         }
	 }
}
