package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGQQInter;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGToast;

public class GARDATROUserManagerImpl implements SGUserManagerInf, SGQQInter {

	private static GARDATROUserManagerImpl uniqueInstance = null;
	public static GARDATROUserManagerImpl getInstance() {
		if(uniqueInstance == null)
			uniqueInstance = new GARDATROUserManagerImpl();
		return uniqueInstance;
	}

	@Override
	public void changeAccount(Activity paramActivity, Bundle paramBundle) {
		GardaTroGameSDK.logout(paramActivity);
		GardaTroGameSDK.login(paramActivity);
	}

	@Override
	public void submitExtendData(Activity paramActivity, Bundle paramBundle) {

	}

	@Override
	public void hideFloatMenu(Activity paramActivity) {
		GardaTroGameSDK.hideFloat(paramActivity);
	}

	@Override
	public void showFloatMenu(Activity paramActivity) {
		GardaTroGameSDK.showFloat(paramActivity);
	}

	@Override
	public void login(Activity paramActivity, Bundle paramBundle) {
		GardaTroGameSDK.login(paramActivity);
	}

	@Override
	public void logout(Activity paramActivity, Bundle paramBundle) {
		GardaTroGameSDK.logout(paramActivity);
	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public void userCenter(Activity paramActivity) {
	}

	@Override
	public void reportOptData(Activity paramActivity, SGRoleParam paramSGRoleParam) {
		if(paramSGRoleParam.getReportDataBack() != null){
			paramSGRoleParam.getReportDataBack().onCallBack(SGResult.withCode(1000));
		}
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	public static SGUserListenerInf userListener;
	
	@Override
	public void setUserListener(Activity paramActivity, SGUserListenerInf paramSGUserListenerInf) {
		userListener = paramSGUserListenerInf;
	}

	
	
	@Override
	public void roleCreate(Activity paramActivity, SGRoleParam paramSGRoleParam) {
		if(paramSGRoleParam.getCallBack() != null){
			paramSGRoleParam.getCallBack().onCreate(SGResult.withCode(1000));
		}
	}

	@Override
	public void roleUpgrade(Activity paramActivity, SGRoleParam paramSGRoleParam) {
		if(paramSGRoleParam.getCallBack() != null){
			paramSGRoleParam.getCallBack().onUpgrade(SGResult.withCode(1000));
		}
	}

	@Override
	public void handle(Activity act, InterType type, Bundle params,
			SGCallBackInf callBack) {
		if(act != null && type != null){
			if(params != null && params.size() > 0)
			{
				StringBuilder sb = new StringBuilder();
				for (String key : params.keySet()) {
					sb.append(key).append(":")
					.append(params.get(key)).append(";").append(" ");
				}
				SGLog.i(sb.toString());
			}
			SGToast.showMessage(act, type.getName() + "功能已接入");
		}
	}

}
