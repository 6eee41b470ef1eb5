/*
 * Receives a payment's SGResult; SGPayParam carries it to the charger.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGPayCallBackInf {
	void onPay(SGResult result);
}
