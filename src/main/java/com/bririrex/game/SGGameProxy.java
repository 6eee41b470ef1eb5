/*
 * Singleton that fills the proxy's four channel adapters.
 */
package com.bririrex.game;

import com.bririrex.game.gardatro.GARDATROActivityStubImpl;
import com.bririrex.game.gardatro.GARDATROCharger;
import com.bririrex.game.gardatro.GARDATROExiter;
import com.bririrex.game.gardatro.GARDATROUserManagerImpl;

// 框架入口，接入 GARDATRO 渠道
public class SGGameProxy extends SGGameProxyCommon {
	private static SGGameProxy sInstance = null;

	/**
	 * Each adapter comes from its own singleton, so every proxy call reaches the same channel
	 * objects.
	 */
	private SGGameProxy() {
		activityStub = GARDATROActivityStubImpl.getInstance();
		userManager = GARDATROUserManagerImpl.getInstance();
		charger = GARDATROCharger.getInstance();
		exiter = GARDATROExiter.getInstance();
	}

	/**
	 * Synchronized so that two threads cannot create two proxies.
	 */
	public static synchronized SGGameProxy instance() {
		if (null == sInstance) {
			sInstance = new SGGameProxy();
		}
		return sInstance;
	}
}
