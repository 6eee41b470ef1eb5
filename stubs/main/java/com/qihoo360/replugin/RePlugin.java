package com.qihoo360.replugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

/**
 * Stand-in for the RePlugin plug-in framework. The plugin (apk_gardatro_pay) is built into the
 * host app, so every answer comes from the host app itself: its class loader, its context, its
 * package info, and intents for the plugin's activities that the host starts.
 */
public class RePlugin {
	private static Application app;
	private static PluginInfo installed;

	public static void attach(Application application) {
		app = application;
	}

	public static PluginInfo getPluginInfo(String pluginName) {
		if (app == null) {
			return null;
		}
		if (installed != null && installed.getName().equals(pluginName)) {
			return installed;
		}
		int version = 1;
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception ignored) {
		}
		return new PluginInfo(pluginName, version, app.getPackageName(),
				app.getApplicationInfo().sourceDir);
	}

	public static ClassLoader fetchClassLoader(String pluginName) {
		return app == null ? null : app.getClassLoader();
	}

	public static Context fetchContext(String pluginName) {
		return app;
	}

	public static Intent createIntent(String pluginName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(app.getPackageName(), className));
		return intent;
	}

	public static boolean startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/**
	 * Takes a downloaded plugin file; the classes stay the host's own, so only the record changes.
	 */
	public static PluginInfo install(String path) {
		File file = new File(path);
		if (app == null || !file.isFile() || file.length() == 0) {
			return null;
		}
		PluginInfo current = getPluginInfo("apk_gardatro_pay");
		installed = new PluginInfo(current.getName(), current.getVersion() + 1,
				current.getPackageName(), file.getAbsolutePath());
		return installed;
	}

	public static boolean preload(PluginInfo pluginInfo) {
		return pluginInfo != null;
	}
}
