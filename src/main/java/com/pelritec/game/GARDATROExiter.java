package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.bririrex.game.SGGameProxy;

public class GARDATROExiter implements SGExiterInf {

	@Override
	public void exit(final Activity activity, final SGExitCallbackInf callback) {
		// Adapts the caller's callback to the bririrex callback type. A null callback is allowed,
		// and both events are then dropped.
		SGGameProxy.instance().exit(activity, new com.bririrex.game.interf.SGExitCallbackInf() {
			@Override
			public void onExit() {
				if (callback != null) {
					callback.onExit();
				}
			}
			
			@Override
			public void onNo3rdExiterProvide() {
				if (callback != null) {
					callback.onNo3rdExiterProvide();
				}
			}
		});
	}

	@Override
	public boolean has3rdExitView(Activity activity) {
		return SGGameProxy.instance().has3rdExitView(activity);
	}

}
