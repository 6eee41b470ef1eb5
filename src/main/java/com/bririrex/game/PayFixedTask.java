package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

/**
 * Runs on the UI thread once the order exists. When the platform switched the payment ("1"), the
 * rebate from the order's channelRet goes to the channel's special pay; otherwise payFixed.
 */
final class PayFixedTask implements Runnable {
	final PayFixedResultHandler handler;
	private final String paySwitch;
	private final SGPayParam param;
	private final Context context;

	PayFixedTask(PayFixedResultHandler handler, String paySwitch, SGPayParam param, Context context) {
		this.handler = handler;
		this.paySwitch = paySwitch;
		this.param = param;
		this.context = context;
	}

	@Override
	public final void run() {
		if ("1".equals(paySwitch)) {
			int rebate = 0;
			try {
				rebate = Integer.parseInt(param.getOtherInfo());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			this.handler.common.charger.pay(context, param, rebate);
		} else {
			this.handler.common.charger.payFixed(context, param);
		}
	}
}
