package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for UnionPay's payment assistant, a billing service that answers unpaid. startPay
 * records the launch in the intent of its pay page (UPPayStandInActivity: "tn", "mode") and starts
 * that page for a result; its answer comes back, as the real one's would, in onActivityResult
 * extras ("pay_result").
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(context, UPPayStandInActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
