package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

/**
 * Stand-in for the payment plugin's result receiver (see BramelioPlugin).
 */
public interface ReceivePayResult {
	void onBramelioTransResult(ResponseParams response);
}
