/*
 * Reports that no third-party exit dialog exists. has3rdExitView always returns false, and exit
 * only notifies a non-null callback through onNo3rdExiterProvide, so the exit flow stays with the
 * caller.
 */
package com.bririrex.game;

import android.app.Activity;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;

public class GARDATROExiter implements SGExiterInf {

	private static GARDATROExiter exiter;

	public static GARDATROExiter getInstance() {
		if (exiter == null) {
			exiter = new GARDATROExiter();
		}
		return exiter;
	}

	@Override
	public boolean has3rdExitView(Activity activity) {

		return false;
	}

	@Override
	public void exit(Activity activity, SGExitCallbackInf callback) {
		if (callback != null) {
			callback.onNo3rdExiterProvide();
		}
	}

}
