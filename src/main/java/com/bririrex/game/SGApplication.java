/*
 * Application class that extends the GardaTro SDK's application. In the app's main process only,
 * it starts the TeaAgent analytics agent with the channel, name and id read from manifest
 * meta-data.
 */
package com.bririrex.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gardatro.gamesdk.GardaTroGameApplication;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class SGApplication extends GardaTroGameApplication
{
	private String channel;
	private String appName;
	private int appId;

	/**
	 * Finds the name of the calling process by matching its pid against the running app processes.
	 * It returns null if none matches or if the lookup throws.
	 */
	public static String getProcessName(Context context) {
		String processName = null;
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return processName;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();


		// A null name from a failed lookup makes the comparison below false, so initialisation is
		// skipped.
		String currentProcessName = getProcessName(this);
		String mainProcessName = this.getPackageName();

		// Only initialise the analytics agent in the main process
		if (mainProcessName.equals(currentProcessName)) {
			try {
				ApplicationInfo applicationInfo = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				// getInt returns 0 when app_aid is absent.
				channel = applicationInfo.metaData.getString("channel_id");
				appName = applicationInfo.metaData.getString("app_name");
				appId = applicationInfo.metaData.getInt("app_aid");

				TeaAgent.init(TeaConfigBuilder.create(this).setAppName(appName)
						.setChannel(channel).setAid(appId).createTeaConfig());

				Log.i("toutiao","初始化成功"+channel+"  "+appName + "  "+appId);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}


	}
}
