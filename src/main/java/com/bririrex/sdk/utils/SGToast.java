/*
 * Shows a message as a short toast; Toast needs a thread with a Looper.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class SGToast {
	public static void showMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
