/*
 * Stand-in for the analytics library's EventUtils: logs each event it is given and keeps it in
 * events, oldest first.
 */
package com.ss.android.common.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventUtils {
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	private static void log(String event) {
		events.add(event);
		Log.i("EventUtils", event);
	}

	public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		log("purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
				+ paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
	}

	public static void setRegister(String method, boolean isSuccess) {
		log("register " + method + " " + isSuccess);
	}
}
