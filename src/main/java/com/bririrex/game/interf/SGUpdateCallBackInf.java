/*
 * Receives an UpdateInfo holding the update flag and code, url, at strings.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.UpdateInfo;

// 版本更新检查结果回调
public interface SGUpdateCallBackInf {
	void onResult(UpdateInfo info);
}
