/*
 * Forwards each Android activity lifecycle callback to the GardaTro game SDK, running the shared
 * base behaviour first. On creation it also starts SDK initialization through the wrapper, and the
 * outcome of that is reported later through the wrapper's listener. getInstance returns a lazily
 * created single instance.
 */
package com.bririrex.game.gardatro;

import android.app.Activity;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.bririrex.game.SGActivityStubBase;

public class GARDATROActivityStubImpl extends SGActivityStubBase {

	private static GARDATROActivityStubImpl sInstance = null;

	public static GARDATROActivityStubImpl getInstance() {
		if (null == sInstance) {
			sInstance = new GARDATROActivityStubImpl();
		}
		return sInstance;
	}

	public void onCreate(Activity ctx) {
		super.onCreate(ctx);
		GardaTroGameSDK.onCreate(ctx);
		// Stores the activity in the wrapper and requests init; success or failure arrives later
		// in SdkEventListener.
		GARDATROWrapper.instance().initSdk(ctx);
	}

	public void onDestroy(Activity ctx) {
		super.onDestroy(ctx);
		GardaTroGameSDK.onDestroy();
	}

	public void onPause(Activity ctx) {
		super.onPause(ctx);
		GardaTroGameSDK.onPause();
	}

	public void onRestart(Activity ctx) {
		super.onRestart(ctx);
		GardaTroGameSDK.onRestart();
	}

	public void onResume(Activity ctx) {
		super.onResume(ctx);
		GardaTroGameSDK.onResume();
	}

	public void onStart(Activity ctx) {
		super.onStart(ctx);
		GardaTroGameSDK.onStart();
	}

	public void onStop(Activity ctx) {
		super.onStop(ctx);
		GardaTroGameSDK.onStop();
	}
}
