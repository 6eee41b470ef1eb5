/*
 * Registered through SGUserManagerInf.setUserListener; receives login and logout results.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

// 登录、登出结果回调
public interface SGUserListenerInf {
	void onLogin(SGResult result);

	void onLogout(SGResult result);
}
