/*
 * Turns a generic payment request into GardaTro SDK purchase calls. payFixed copies the item,
 * amount, order and callback URL into a pay info object, keeps that object in a static field for
 * SdkEventListener to read when results arrive, and starts a standard payment. pay starts a
 * special payment whose result goes to PayCallbackListener. Both methods store the caller's
 * callback statically before the SDK call, because the listeners report through that field.
 * payUnFixed starts no payment and reports an unknown result.
 */
package com.bririrex.game.gardatro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.SGChargerCommon;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public class GARDATROCharger extends SGChargerCommon{

	private static GARDATROCharger sInstance;

	public GARDATROCharger() {

	}

	public static GARDATROCharger getInstance() {
		if (null == sInstance) {
			sInstance = new GARDATROCharger();
		}
		return sInstance;
	}

	/**
	 * Created once per charger and handed to every special payment that pay starts.
	 */
	IGardaTroListener listener = new PayCallbackListener(this);
	public static SGPayCallBackInf payCallBack;
	public static GardaTroPayInfo payInfo;

	public void pay(Context ctx, SGPayParam param,int rebate) {
		payCallBack = param.getPayCallback();
		GardaTroPayInfo payInfo = new GardaTroPayInfo();
		payInfo.setGoodsId(param.getItemId());
		payInfo.setGoodsName(param.getItemName());
		payInfo.setCount(param.getItemCount());
		// The amount goes through valueOfRMBFen and is narrowed to int for the SDK.
		payInfo.setMoney(param.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(param.getOrderId());
		payInfo.setCallbackUrl(param.getCallbackUrl());
		payInfo.setCallbackInfo(param.getCallbackInfo());

		GardaTroGameSetting setting = new GardaTroGameSetting();
		setting.setGameId(SGVar.productId);
		setting.setSignKey(SGVar.signKey);
		setting.setPartner("linnyouyyb");
		// Portrait maps to the SDK value 2; every other orientation, including landscape and
		// sensor modes, maps to 1.
		if (SGVar.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setting.setOrientation(2);
		} else {
			setting.setOrientation(1);
		}

		GardaTroGameSDK.paySpecial((Activity) ctx, setting, payInfo,
				"tencent", rebate, listener);
	}

	@Override
	public void payFixed(Context ctx, SGPayParam param) {
		payCallBack = param.getPayCallback();
		GardaTroPayInfo payInfo = new GardaTroPayInfo();
		payInfo.setGoodsId(param.getItemId());
		payInfo.setGoodsName(param.getItemName());
		payInfo.setCount(param.getItemCount());
		payInfo.setMoney(param.getMoney().valueOfRMBFen().intValue());
		payInfo.setOrderId(param.getOrderId());
		payInfo.setCallbackUrl(param.getCallbackUrl());
		// Must be set before the SDK call, since SdkEventListener reads this field on pay success
		// and scan results.
		GARDATROCharger.payInfo = payInfo;
		GardaTroGameSDK.pay((Activity) ctx, payInfo);
	}

	@Override
	public void payUnFixed(Context ctx, SGPayParam param) {
		if(param.getPayCallback()!=null){
			param.getPayCallback().onPay(SGResult.unknown);
		}
	}

}
