package com.bramelio.plugin.view.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size, and sizes given for a 720 pixel wide design scaled to this screen.
 */
public class ScreenAdapter {
	private static final float DESIGN_WIDTH = 720f;

	private static ScreenAdapter instance;

	private final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	public static synchronized ScreenAdapter getInstance() {
		if (instance == null) {
			instance = new ScreenAdapter();
		}
		return instance;
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/** The shorter side stands for the design width, whichever way the screen is turned. */
	public int scaleSize(int size) {
		return Math.round(size * Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH);
	}
}
