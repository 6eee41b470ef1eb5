/*
 * Lazily created holder of the application context set by init.
 */
package com.bririrex.game;

import android.content.Context;

// 框架持有的应用上下文
public class SGCore {
	private static SGCore sInstance = null;
	private Context mContext;

	public static SGCore instance() {
		if (null == sInstance) {
			sInstance = new SGCore();
		}
		return sInstance;
	}

	public void init(Context ctx) {
		// Keeping the application context, not the Activity, avoids holding a finished Activity.
		mContext = ctx.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}
}
