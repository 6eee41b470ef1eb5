/*
 * Receives a payment's SGResult; SGPayParam carries it as payCallback.
 */
package com.bririrex.game.interf;

import com.bririrex.game.model.SGResult;

// 支付结果回调
public interface SGPayCallBackInf {
	void onPay(SGResult result);
}
