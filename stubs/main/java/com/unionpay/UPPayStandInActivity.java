package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for UnionPay's pay page (see UPPayAssistEx): shows the order's tn and pays nothing;
 * leaving it answers "pay_result" = "cancel".
 */
public class UPPayStandInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("银联支付\n" + getIntent().getStringExtra("tn"));
		setContentView(text);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
	}
}
