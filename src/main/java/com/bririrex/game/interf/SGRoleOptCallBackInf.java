/*
 * SGRoleParam's callBack; onCreate or onUpgrade gets the matching operation's SGResult.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

// 创建、升级角色结果回调
public interface SGRoleOptCallBackInf {
	void onCreate(SGResult result);

	void onUpgrade(SGResult result);
}
