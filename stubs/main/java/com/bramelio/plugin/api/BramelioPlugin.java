package com.bramelio.plugin.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;
import com.bramelio.plugin.view.template.layout.ClickProvider;
import com.bramelio.plugin.view.template.layout.HeaderType;
import com.bramelio.plugin.view.template.layout.OrderTemplate;

import java.util.Locale;

/**
 * Stand-in for the payment plugin's API, a billing service that answers unpaid. pay(postStr) reads
 * the order from the merchant's postStr (a query string: merchantName, mhtOrderNo, mhtOrderName,
 * mhtOrderAmt in fen) and shows the project's order page (OrderTemplate) in a dialog; leaving the
 * page answers respCode "02" (cancelled). A postStr without an order number answers "01" (failed).
 * Nothing is ever paid.
 */
public class BramelioPlugin {
	private static BramelioPlugin instance;

	private Activity activity;

	private BramelioLoading loading;

	private ReceivePayResult receiver;

	public static synchronized BramelioPlugin getInstance() {
		if (instance == null) {
			instance = new BramelioPlugin();
		}
		return instance;
	}

	public BramelioPlugin init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public BramelioLoading getDefaultLoading() {
		return new BramelioLoading(activity);
	}

	public BramelioPlugin setCustomLoading(BramelioLoading loading) {
		this.loading = loading;
		return this;
	}

	public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String postStr) {
		final ReceivePayResult answer = receiver;
		Uri order = Uri.parse("?" + (postStr == null ? "" : postStr));
		String orderNo = order.getQueryParameter("mhtOrderNo");
		if (TextUtils.isEmpty(orderNo)) {
			answer.onBramelioTransResult(new ResponseParams("01", "E001", "订单信息不完整"));
			return;
		}
		if (loading != null) {
			loading.dismiss();
		}
		String amount = order.getQueryParameter("mhtOrderAmt");
		String yuan = String.format(Locale.US, "%.2f元",
				(TextUtils.isEmpty(amount) ? 0 : Integer.parseInt(amount)) / 100.0);
		final OrderTemplate page = new OrderTemplate(activity, order.getQueryParameter("merchantName"),
				orderNo, order.getQueryParameter("mhtOrderName"), yuan);
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		page.setAdaper(new ClickProvider() {
			@Override
			public View.OnClickListener getBackClickListener() {
				return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				};
			}
		});
		dialog.setContentView(page.generateUiTemplate(HeaderType.HEADER_BACK, true));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				page.releaseViewResource();
				answer.onBramelioTransResult(new ResponseParams("02", "", "用户取消支付"));
			}
		});
		dialog.show();
	}
}
