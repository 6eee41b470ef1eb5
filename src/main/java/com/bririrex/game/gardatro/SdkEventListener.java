/*
 * Receives the events of the GardaTro SDK that GARDATROWrapper started and routes each one. Init
 * results go to the game proxy, login and logout results go to the user listener held by
 * GARDATROUserManagerImpl, and payment results go to the callback held by GARDATROCharger. Payment
 * events also read the pay info that payFixed stored statically, to report a purchase or log an
 * order event when the wrapper has an activity. Codes not listed are ignored.
 */
package com.bririrex.game.gardatro;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.bririrex.game.SGFrameCore;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGResult;
import com.ss.android.common.lib.EventUtils;

final class SdkEventListener implements IGardaTroListener {
	final GARDATROWrapper wrapper;

	SdkEventListener(GARDATROWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public final void callBack(int code, Object content) {
		switch (code) {
		case GardaTroGameSDKStatusCode.CODE_INIT_SUCC:
			SGGameProxy.instance().initCallBack(
					SGResult.withCode(1000));
			break;
		case GardaTroGameSDKStatusCode.CODE_INIT_ERR:
			SGGameProxy.instance()
					.initCallBack(SGResult.withCodeMsg(-990000,
									content == null ? "未知错误" : (String) content));
			break;
		case GardaTroGameSDKStatusCode.CODE_LOGIN_SUCC:
			// The login content is cast to user info, and only its token is passed on, for the
			// proxy to wrap into the login success text.
			GardaTroUserInfo info = (GardaTroUserInfo) content;
			Bundle bundle = new Bundle();
			bundle.putString("token", info.getToken());
			String entity = SGGameProxy.instance().getLoginSuccString(bundle);
			GARDATROUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(1000,
							entity));
			break;
		case GardaTroGameSDKStatusCode.CODE_LOGOUT_SUCC:
			GARDATROUserManagerImpl.userListener.onLogout(SGResult.withCode(1000));
			break;
		case GardaTroGameSDKStatusCode.CODE_LOGOUT_ERR:
			GARDATROUserManagerImpl.userListener
					.onLogout(SGResult.withCode(-990000));
			break;
		case GardaTroGameSDKStatusCode.CODE_PAY_SUCC:
			GARDATROCharger.payCallBack.onPay(SGResult.withCode(1000));
			if(this.wrapper.activity!=null){
				// Only positive amounts are reported, divided by 100 with integer division, so 650
				// reports 6 and 99 reports 0.
				if(GARDATROCharger.payInfo.getMoney()>0){
					EventUtils.setPurchase("coin",GARDATROCharger.payInfo.getGoodsName(),
							GARDATROCharger.payInfo.getGoodsId(), GARDATROCharger.payInfo
							.getCount(), "platform_pay",
							"RMB", true, (GARDATROCharger.payInfo.getMoney()/100));
					System.out.println("toutiao pay report success");
				}
			}
			break;
		case GardaTroGameSDKStatusCode.CODE_PAY_ERR:
			GARDATROCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000,
					content == null ? "未知错误" : (String) content));
			break;
		case GardaTroGameSDKStatusCode.CODE_PAY_SCAN:
			// A scan result reaches the game as failure code -990000; after that, the order is
			// logged as a reportAmount event when it has an order id.
			GARDATROCharger.payCallBack.onPay(SGResult.withCodeMsg(-990000,
					content == null ? "未知错误" : (String) content));
			if(this.wrapper.activity!=null){
				if(!TextUtils.isEmpty(GARDATROCharger.payInfo.getOrderId())){
					SGFrameCore.instance().logEvent(this.wrapper.activity,
							"reportAmount",GARDATROCharger.payInfo);
				}
			}
			break;
		default:
			break;
		}
	}

}
