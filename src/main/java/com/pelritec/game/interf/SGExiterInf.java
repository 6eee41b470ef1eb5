/*
 * The channel's exit adapter; SGGameProxy.exit forwards the game's request here.
 */
package com.pelritec.game.interf;

import android.app.Activity;

public interface SGExiterInf {
	void exit(Activity activity, SGExitCallbackInf callback);

	boolean has3rdExitView(Activity activity);
}
