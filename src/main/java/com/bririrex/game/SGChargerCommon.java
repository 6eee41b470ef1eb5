/*
 * Base for a channel's payment; a subclass supplies fixed and unfixed payment.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

// 渠道支付
public abstract class SGChargerCommon {
	public abstract void payFixed(Context ctx, SGPayParam param);

	public abstract void payUnFixed(Context ctx, SGPayParam param);

	// 平台切换支付方式时的特殊支付，rebate 为返利
	public void pay(Context ctx, SGPayParam param, int rebate) {
		// Without an override, the rebate is dropped and a plain fixed payment runs.
		payFixed(ctx, param);
	}
}
