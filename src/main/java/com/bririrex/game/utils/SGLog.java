/*
 * Drops every message unless SGVar.debug is on; String.valueOf turns null into "null".
 */
package com.bririrex.game.utils;

import android.util.Log;

import com.bririrex.game.model.SGVar;

// 框架日志，仅在调试模式（SGGameConfig.setDebugState）下输出
public class SGLog {
	public static void i(String msg) {
		if (SGVar.debug) {
			Log.i("bririrex", String.valueOf(msg));
		}
	}
}
