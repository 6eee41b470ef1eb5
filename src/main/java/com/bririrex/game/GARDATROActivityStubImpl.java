/*
 * Forwards each Activity lifecycle event to the GardaTroGameSDK, always after running the
 * SGActivityStubBase handling first. The SDK therefore sees the same sequence of callbacks as the
 * host Activity. onCreate also initializes GARDATROWrapper with the Activity, so that wrapper is
 * only set up once onCreate has been delivered.
 */
package com.bririrex.game;

import android.app.Activity;

import com.gardatro.gamesdk.GardaTroGameSDK;

public class GARDATROActivityStubImpl extends SGActivityStubBase {

	private static GARDATROActivityStubImpl uniqueInstance = null;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static GARDATROActivityStubImpl getInstance() {
		if(uniqueInstance == null)
		uniqueInstance = new GARDATROActivityStubImpl();
		return uniqueInstance;
	}
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		GardaTroGameSDK.onCreate(activity);
		GARDATROWrapper.instance().init(activity);
	}
	
	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		GardaTroGameSDK.onStart();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		GardaTroGameSDK.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		GardaTroGameSDK.onPause();
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		GardaTroGameSDK.onStop();
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		GardaTroGameSDK.onRestart();
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		GardaTroGameSDK.onDestroy();
	}

}
