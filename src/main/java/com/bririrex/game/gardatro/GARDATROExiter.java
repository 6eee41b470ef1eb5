/*
 * Declares that the GardaTro channel has no exit screen of its own: has3rdExitView always answers
 * false, and exit only tells the callback that no third-party exiter is provided, doing nothing
 * when the callback is null.
 */
package com.bririrex.game.gardatro;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;

public class GARDATROExiter implements SGExiterInf {

	private static GARDATROExiter sInstance;

	public static GARDATROExiter getInstance() {
		if (null == sInstance) {
			sInstance = new GARDATROExiter();
		}
		return sInstance;
	}

	@Override
	public boolean has3rdExitView(Activity ctx) {
		return false;
	}

	@Override
	public void exit(Activity ctx, SGExitCallbackInf callback) {
		if (null != callback)
			callback.onNo3rdExiterProvide();
	}
}
