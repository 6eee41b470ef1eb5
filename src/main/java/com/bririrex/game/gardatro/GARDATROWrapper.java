/*
 * Starts the GardaTro SDK with the game id, sign key, logout support and screen orientation taken
 * from global variables, and keeps the activity for SdkEventListener to use later. Init results
 * normally come back asynchronously through that listener; only an exception thrown during setup
 * is reported here, as failure code -990000.
 */
package com.bririrex.game.gardatro;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;

public class GARDATROWrapper {
	/**
	 * Null until initSdk runs; SdkEventListener skips purchase and order reporting while it is
	 * null.
	 */
	Activity activity;
	private static GARDATROWrapper sInstance = null;

	public static GARDATROWrapper instance() {
		if (null == sInstance) {
			sInstance = new GARDATROWrapper();
		}
		return sInstance;
	}

	private IGardaTroListener listener = new SdkEventListener(this);

	final void initSdk(Activity ctx) {
		this.activity = ctx;
		try {
			GardaTroGameSetting setting = new GardaTroGameSetting();
			setting.setGameId(SGVar.productId);
			setting.setSignKey(SGVar.signKey);
			setting.setSupportLogout(SGVar.isSupportLogout);
			if (SGVar.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setting.setOrientation(2);
			} else {
				setting.setOrientation(1);
			}
			GardaTroGameSDK.init(ctx, setting, listener); // 初始化sdk

		} catch (Exception e) {
			SGGameProxy.instance()
					.initCallBack(SGResult.withCode(-990000));
		}
	}
}
