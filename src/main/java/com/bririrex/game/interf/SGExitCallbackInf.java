/*
 * Callback that SGExiterInf.exit reports through, by one of two methods.
 */
package com.bririrex.game.interf;

// 退出回调：渠道有退出界面时 onExit，否则 onNo3rdExiterProvide
public interface SGExitCallbackInf {
	void onExit();

	void onNo3rdExiterProvide();
}
