/*
 * Channel exit hook; exit reports its outcome through SGExitCallbackInf.
 */
package com.bririrex.game.interf;

import android.app.Activity;

// 渠道退出
public interface SGExiterInf {
	boolean has3rdExitView(Activity ctx);

	void exit(Activity ctx, SGExitCallbackInf callback);
}
