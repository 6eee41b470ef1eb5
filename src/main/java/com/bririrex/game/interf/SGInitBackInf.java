/*
 * Init callback; SGResult.isOK tells success, which is only code 1000.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

// 初始化结果回调
public interface SGInitBackInf {
	void onCallBack(SGResult result);
}
