package com.bririrex.game;

import android.app.Activity;
import android.content.Context;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public class GARDATROCharger extends SGChargerCommon {
	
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
	public void payFixed(Context paramContext, SGPayParam paramSGPayParam) {
		payCallBack = paramSGPayParam.getPayCallback();
		GardaTroPayInfo info = new GardaTroPayInfo();
		info.setGoodsId(paramSGPayParam.getItemId());
		info.setGoodsName(paramSGPayParam.getItemName());
		info.setCount(paramSGPayParam.getItemCount());
		info.setMoney(paramSGPayParam.getMoney().valueOfRMBFen().intValue());
		info.setOrderId(paramSGPayParam.getOrderId());
		info.setCallbackUrl(paramSGPayParam.getCallbackUrl());
		payInfo = info;
		GardaTroGameSDK.pay((Activity)paramContext, info);
	}
	

	@Override
	public void payUnFixed(Context paramContext, SGPayParam paramSGPayParam) {
		if(paramSGPayParam.getPayCallback() != null){
			paramSGPayParam.getPayCallback().onPay(SGResult.unknown);
		}
	}
	
	
	IGardaTroListener callBack = new IGardaTroListener() {
		
		@Override
		public void callBack(int code, Object obj) {
			switch (code) {
			case -4:
				payCallBack.onPay(SGResult.withCodeMsg(-990000, obj != null ? (String)obj : "未知错误"));
				break;
			case 4:
				payCallBack.onPay(SGResult.withCode(1000));
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	public void pay(Context cxt, SGPayParam paramSGPayParam, int rebate){
		payCallBack = paramSGPayParam.getPayCallback();
		GardaTroPayInfo info = new GardaTroPayInfo();
		info.setGoodsId(paramSGPayParam.getItemId());
		info.setGoodsName(paramSGPayParam.getItemName());
		info.setCount(paramSGPayParam.getItemCount());
		info.setMoney(paramSGPayParam.getMoney().valueOfRMBFen().intValue());
		info.setOrderId(paramSGPayParam.getOrderId());
		info.setCallbackUrl(paramSGPayParam.getCallbackUrl());
		info.setCallbackInfo(paramSGPayParam.getCallbackInfo());
		GardaTroGameSetting gameSetting = new GardaTroGameSetting();
		gameSetting.setGameId(SGVar.productId);
		gameSetting.setSignKey(SGVar.signKey);
		gameSetting.setPartner("linnyouyyb");
		if(SGVar.orientation == 1)
		{
			gameSetting.setOrientation(2);
		}
		else
		{
			gameSetting.setOrientation(1);
		}
		
		GardaTroGameSDK.paySpecial((Activity)cxt, gameSetting, info, "tencent", rebate, callBack);
		
	}

}
