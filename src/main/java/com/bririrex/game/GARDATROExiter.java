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
	public boolean has3rdExitView(Activity paramActivity) {

		return false;
	}

	@Override
	public void exit(Activity paramActivity, SGExitCallbackInf paramSGExitCallbackInf) {
		if (paramSGExitCallbackInf != null) {
			paramSGExitCallbackInf.onNo3rdExiterProvide();
		}
	}

}
