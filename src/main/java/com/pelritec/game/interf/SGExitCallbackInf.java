/*
 * Callback the game passes through SGGameProxy.exit to the channel's exiter.
 */
package com.pelritec.game.interf;

public interface SGExitCallbackInf {
	void onExit();

	void onNo3rdExiterProvide();
}
