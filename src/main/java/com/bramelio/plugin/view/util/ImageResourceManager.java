package com.bramelio.plugin.view.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of the pages: each a plain solid shape, made once per size and kept until released.
 */
public class ImageResourceManager {
	/** The design size of an icon asked for with width or height 0. */
	private static final int DEFAULT_SIZE = 40;

	private static ImageResourceManager instance;

	private final Map<String, Drawable> drawables = new HashMap<String, Drawable>();

	public static synchronized ImageResourceManager getInstance() {
		if (instance == null) {
			instance = new ImageResourceManager();
		}
		return instance;
	}

	public synchronized Drawable getDrawable(IconType type, int width, int height) {
		String key = type + "/" + width + "x" + height;
		Drawable drawable = drawables.get(key);
		if (drawable == null) {
			ScreenAdapter screen = ScreenAdapter.getInstance();
			GradientDrawable shape = new GradientDrawable();
			if (type == IconType.BACK) {
				shape.setShape(GradientDrawable.OVAL);
				shape.setColor(Color.parseColor("#FFFFB300"));
			} else {
				shape.setShape(GradientDrawable.RECTANGLE);
				shape.setColor(Color.parseColor("#FF43A047"));
			}
			shape.setSize(screen.scaleSize(width == 0 ? DEFAULT_SIZE : width),
					screen.scaleSize(height == 0 ? DEFAULT_SIZE : height));
			drawable = shape;
			drawables.put(key, drawable);
		}
		return drawable;
	}

	public synchronized void release() {
		drawables.clear();
	}
}
