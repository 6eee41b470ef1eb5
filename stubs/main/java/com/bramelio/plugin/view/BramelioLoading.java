package com.bramelio.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the payment plugin's loading view (see BramelioPlugin): a progress dialog with a
 * message.
 */
public class BramelioLoading {
	private final ProgressDialog dialog;

	public BramelioLoading(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
	}

	public void setLoadingMsg(String msg) {
		dialog.setMessage(msg);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
