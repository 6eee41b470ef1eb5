/*
 * Implements account operations for the GardaTro channel by forwarding login, logout and
 * float-menu calls to the SDK. The listener passed to setUserListener is kept in a static field,
 * and SdkEventListener and LoginResultPoster call it with login and logout results. Role creation,
 * role upgrade and data reporting never reach the SDK; they answer their callbacks at once with
 * success code 1000. handle only logs generic feature requests and confirms them with a toast.
 */
package com.bririrex.game.gardatro;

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

public class GARDATROUserManagerImpl implements SGQQInter,SGUserManagerInf {

	public static SGUserListenerInf userListener;
	private static GARDATROUserManagerImpl sInstance = null;

	public GARDATROUserManagerImpl() {
	}

	/**
	 * [设置回调函数]
	 * 
	 * @param ctx
	 * @param listener
	 */
	@Override
	public void setUserListener(Activity ctx, SGUserListenerInf listener) {
		// Must run before any login or logout result arrives, since the listeners call this field
		// directly.
		userListener = listener;
	}

	/**
	 * [登录方法]
	 * 
	 * @param ctx
	 */
	@Override
	public void login(Activity ctx, Bundle p) {
		GardaTroGameSDK.login(ctx);
	}

	/**
	 * [退出登录]
	 * 
	 * @param ctx
	 * @param p
	 */
	@Override
	public void logout(Activity ctx, Bundle p) {
		GardaTroGameSDK.logout(ctx);
	}

	/**
	 * [切换账号]
	 * 
	 * @param ctx
	 * @param p
	 */
	@Override
	public void changeAccount(Activity ctx, Bundle p) {
		// Logout is issued before login, and the result of each one arrives separately through the
		// SDK listener.
		GardaTroGameSDK.logout(ctx);
		GardaTroGameSDK.login(ctx);
	}

	/**
	 * [显示浮标]
	 * 
	 * @param ctx
	 */
	@Override
	public void showFloatMenu(Activity ctx) {
		GardaTroGameSDK.showFloat(ctx);
	}

	/**
	 * [隐藏浮标]
	 * 
	 * @param ctx
	 */
	@Override
	public void hideFloatMenu(Activity ctx) {
		GardaTroGameSDK.hideFloat(ctx);
	}

	/**
	 * [上报数据]
	 * 
	 * @param ctx
	 * @param param
	 */
	@Override
	public void reportOptData(Activity ctx, SGRoleParam param) {
		// The SDK is not contacted: a present callback gets success at once, and a missing
		// callback is skipped.
		if (param.getReportDataBack() != null) {
			param.getReportDataBack().onCallBack(SGResult.withCode(1000));
		}
	}

	/**
	 * [扩展数据]
	 * 
	 * @param ctx
	 * @param p
	 */
	@Override
	public void submitExtendData(Activity ctx, Bundle p) {

	}

	@Override
	public void userCenter(Activity ctx) {

	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	public static GARDATROUserManagerImpl getInstance() {
		if (null == sInstance) {
			sInstance = new GARDATROUserManagerImpl();
		}
		return sInstance;
	}

	@Override
	public void roleCreate(Activity ctx, SGRoleParam param) {
		if (param.getCallBack() != null) {
			param.getCallBack().onCreate(SGResult.withCode(1000));
		}

	}

	@Override
	public void roleUpgrade(Activity ctx, SGRoleParam param) {
		if (param.getCallBack() != null) {
			param.getCallBack().onUpgrade(SGResult.withCode(1000));
		}

	}

	/*
	 * [是否支持切换账号]
	 * 
	 * @return
	 */
	public boolean isSupportChangeAccount() {
		return true;
	}

	@Override
	public void handle(Activity ctx, InterType type, Bundle param,
			SGCallBackInf callBack) {
		// A null activity or type makes the call a no-op, with no log and no toast.
		if (ctx == null || type == null)
			return;

		// Example: a bundle holding a=1 and b=x logs "a:1; b:x; ", in the order of the bundle's
		// key set.
		if (param != null && param.size() > 0) {
			StringBuilder temp = new StringBuilder();
			for (String key : param.keySet()) {
				temp.append(key).append(":").append(param.get(key)).append("; ");
			}
			SGLog.i(temp.toString());
		}
		// Shows a toast naming the requested type; callBack is not invoked on this path.
		SGToast.showMessage(
				ctx,
				type.getName() + "功能已接入");

	}
}
