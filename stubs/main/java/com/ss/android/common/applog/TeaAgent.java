/*
 * Stand-in for the analytics library's TeaAgent: logs the configuration it is given and keeps it.
 */
package com.ss.android.common.applog;

import android.util.Log;

public class TeaAgent {
	public static TeaConfig config;

	public static void init(TeaConfig teaConfig) {
		config = teaConfig;
		Log.i("TeaAgent", "init " + teaConfig);
	}
}
