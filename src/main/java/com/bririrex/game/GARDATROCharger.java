/*
 * Starts payments through the GardaTroGameSDK and relays their outcome to the game's
 * SGPayCallBackInf. payFixed and pay both copy the item, count, price, order id and callback URL
 * from an SGPayParam into a GardaTroPayInfo. Both also store the caller's callback in the static
 * payCallBack, which the callBack listener reads when the SDK reports a result. Only pay hands
 * that listener to the SDK, together with a game setting built from SGVar.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public class GARDATROCharger extends SGChargerCommon {
	
	/**
	 * Shared across all calls, and each new payment overwrites it. Only the most recent payment's
	 * callback receives a result.
	 */
	public static SGPayCallBackInf payCallBack;
	
	private static GARDATROCharger uniqueInstance;
	public static GARDATROCharger getInstance(){
		if(uniqueInstance == null){
			uniqueInstance = new GARDATROCharger();
		}
		return uniqueInstance;
	}
	
	
	
	public static GardaTroPayInfo payInfo;

	@Override
	public void payFixed(Context ctx, SGPayParam param) {
		payCallBack = param.getPayCallback();
		GardaTroPayInfo info = new GardaTroPayInfo();
		info.setGoodsId(param.getItemId());
		info.setGoodsName(param.getItemName());
		info.setCount(param.getItemCount());
		// The SDK receives the price as an int taken from the money's fen value.
		info.setMoney(param.getMoney().valueOfRMBFen().intValue());
		info.setOrderId(param.getOrderId());
		info.setCallbackUrl(param.getCallbackUrl());
		// Only payFixed stores its order here; pay leaves this field unchanged.
		payInfo = info;
		GardaTroGameSDK.pay((Activity)ctx, info);
	}
	

	@Override
	public void payUnFixed(Context ctx, SGPayParam param) {
		if(param.getPayCallback() != null){
			// Unfixed amounts are not handled: the callback gets SGResult.unknown at once and the
			// SDK is never called.
			param.getPayCallback().onPay(SGResult.unknown);
		}
	}
	
	
	IGardaTroListener callBack = new IGardaTroListener() {
		
		@Override
		public void callBack(int code, Object obj) {
			// Only the error and success codes are forwarded, and every other status is ignored.
			// On error, the SDK's object is used as the message when present; otherwise a default
			// text is sent.
			switch (code) {
			case GardaTroGameSDKStatusCode.CODE_PAY_ERR:
				payCallBack.onPay(SGResult.withCodeMsg(-990000, obj != null ? (String)obj : "未知错误"));
				break;
			case GardaTroGameSDKStatusCode.CODE_PAY_SUCC:
				payCallBack.onPay(SGResult.withCode(1000));
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	public void pay(Context ctx, SGPayParam param, int rebate){
		payCallBack = param.getPayCallback();
		GardaTroPayInfo info = new GardaTroPayInfo();
		info.setGoodsId(param.getItemId());
		info.setGoodsName(param.getItemName());
		info.setCount(param.getItemCount());
		info.setMoney(param.getMoney().valueOfRMBFen().intValue());
		info.setOrderId(param.getOrderId());
		info.setCallbackUrl(param.getCallbackUrl());
		info.setCallbackInfo(param.getCallbackInfo());
		GardaTroGameSetting gameSetting = new GardaTroGameSetting();
		gameSetting.setGameId(SGVar.productId);
		gameSetting.setSignKey(SGVar.signKey);
		gameSetting.setPartner("linnyouyyb");
		// SGVar.orientation 1 maps to SDK orientation 2, and every other value maps to 1.
		if(SGVar.orientation == 1)
		{
			gameSetting.setOrientation(2);
		}
		else
		{
			gameSetting.setOrientation(1);
		}
		
		GardaTroGameSDK.paySpecial((Activity)ctx, gameSetting, info, "tencent", rebate, callBack);
		
	}

}
