/*
 * Implements the user-manager and SGQQInter contracts on top of the GardaTroGameSDK. Login,
 * logout, account switching and the floating menu go straight to the SDK. Role creation, role
 * upgrade and data reporting do no SDK work; they only report code 1000 to the caller's callback
 * when one is given. The user listener lives in a static field, so the last listener set is shared
 * by every caller.
 */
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
	public void changeAccount(Activity activity, Bundle bundle) {
		// Switching account is a logout followed immediately by a fresh login on the same
		// Activity.
		GardaTroGameSDK.logout(activity);
		GardaTroGameSDK.login(activity);
	}

	@Override
	public void submitExtendData(Activity activity, Bundle bundle) {

	}

	@Override
	public void hideFloatMenu(Activity activity) {
		GardaTroGameSDK.hideFloat(activity);
	}

	@Override
	public void showFloatMenu(Activity activity) {
		GardaTroGameSDK.showFloat(activity);
	}

	@Override
	public void login(Activity activity, Bundle bundle) {
		GardaTroGameSDK.login(activity);
	}

	@Override
	public void logout(Activity activity, Bundle bundle) {
		GardaTroGameSDK.logout(activity);
	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	@Override
	public void userCenter(Activity activity) {
	}

	@Override
	public void reportOptData(Activity activity, SGRoleParam param) {
		// Nothing is sent anywhere; a non-null report callback just receives success.
		if(param.getReportDataBack() != null){
			param.getReportDataBack().onCallBack(SGResult.withCode(1000));
		}
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}

	public static SGUserListenerInf userListener;
	
	@Override
	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		// Replaces any earlier listener, and passing null clears it.
		userListener = listener;
	}

	
	
	@Override
	public void roleCreate(Activity activity, SGRoleParam param) {
		if(param.getCallBack() != null){
			param.getCallBack().onCreate(SGResult.withCode(1000));
		}
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam param) {
		if(param.getCallBack() != null){
			param.getCallBack().onUpgrade(SGResult.withCode(1000));
		}
	}

	@Override
	public void handle(Activity act, InterType type, Bundle params,
			SGCallBackInf callBack) {
		// A null Activity or type means the request is ignored. Otherwise any non-empty params are
		// logged as key:value pairs; for example, a=1 is logged as "a:1; ". A toast then names the
		// feature.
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
