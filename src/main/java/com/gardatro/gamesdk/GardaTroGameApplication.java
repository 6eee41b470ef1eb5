/*
 * Application subclass that attaches RePlugin while the base context is being attached.
 */
package com.gardatro.gamesdk;

import android.app.Application;
import android.content.Context;

import com.qihoo360.replugin.RePlugin;

/**
 * 宿主的Application:启动RePlugin,插件apk_gardatro_pay由它加载
 */
public class GardaTroGameApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super so RePlugin gets a context that is already set.
		RePlugin.attach(this);
	}
}
