package com.bririrex.game;

import android.app.Activity;

import com.gardatro.gamesdk.GardaTroGameSDK;

public class GARDATROActivityStubImpl extends SGActivityStubBase {

	private static GARDATROActivityStubImpl uniqueInstance = null;
	public static GARDATROActivityStubImpl getInstance() {
		if(uniqueInstance == null)
		uniqueInstance = new GARDATROActivityStubImpl();
		return uniqueInstance;
	}
	@Override
	public void onCreate(Activity paramActivity) {
		super.onCreate(paramActivity);
		GardaTroGameSDK.onCreate(paramActivity);
		GARDATROWrapper.instance().init(paramActivity);
	}
	
	@Override
	public void onStart(Activity paramActivity) {
		super.onStart(paramActivity);
		GardaTroGameSDK.onStart();
	}

	@Override
	public void onResume(Activity paramActivity) {
		super.onResume(paramActivity);
		GardaTroGameSDK.onResume();
	}

	@Override
	public void onPause(Activity paramActivity) {
		super.onPause(paramActivity);
		GardaTroGameSDK.onPause();
	}

	@Override
	public void onStop(Activity paramActivity) {
		super.onStop(paramActivity);
		GardaTroGameSDK.onStop();
	}

	@Override
	public void onRestart(Activity paramActivity) {
		super.onRestart(paramActivity);
		GardaTroGameSDK.onRestart();
	}

	@Override
	public void onDestroy(Activity paramActivity) {
		super.onDestroy(paramActivity);
		GardaTroGameSDK.onDestroy();
	}

}
