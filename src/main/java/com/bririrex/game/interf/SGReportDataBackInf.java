/*
 * Callback that SGRoleParam carries as reportDataBack; gets the report's SGResult.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

// 数据上报结果回调
public interface SGReportDataBackInf {
	void onCallBack(SGResult result);
}
