/*
 * Sends fixed-price payments to GARDATROWrapper after handing it the caller's pay callback. Each
 * unfixed-price payment is answered at once with SGResult.unknown, and no SDK is called.
 */
package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;

public class GARDATROCharger extends SGChargerCommon {
	public static SGPayCallBackInf payCallBack;

	public static GARDATROCharger instance() {
		return InstanceHolder.instance;
	}

	@Override
	public void payFixed(Context context, SGPayParam sgPayParam) {
		// Set first, so the callback is already on the wrapper before the payment starts.
		GARDATROWrapper.instance().setPayCallback(sgPayParam.getPayCallback());
		GARDATROWrapper.instance().payFixed(context, sgPayParam);
	}

	@Override
	public void payUnFixed(Context context, SGPayParam sgPayParam) {
		if (sgPayParam.getPayCallback() != null)
			sgPayParam.getPayCallback().onPay(SGResult.unknown);
	}

	private static final class InstanceHolder {
		private static final GARDATROCharger instance = new GARDATROCharger();
	}
}
