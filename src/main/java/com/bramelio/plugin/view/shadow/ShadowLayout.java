package com.bramelio.plugin.view.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.bramelio.plugin.view.util.ScreenAdapter;

/**
 * A frame whose content casts a shadow: the frame is painted with the shadow and pads its content
 * up and to the left, so the shadow shows below and to the right of it.
 */
public class ShadowLayout extends FrameLayout {
	private ShadowShape shape = ShadowShape.rect;

	private ShadowDepthType depthType = ShadowDepthType.z_depth2;

	private ShadowLevel level = ShadowLevel.z_depth2;

	private GradientDrawable shadow;

	public ShadowLayout(Context context) {
		super(context);
	}

	public void setShape(ShadowShape shape) {
		this.shape = shape;
	}

	public void setDepthType(ShadowDepthType depthType) {
		this.depthType = depthType;
	}

	public void setLevel(ShadowLevel level) {
		this.level = level;
	}

	public void buildShadow() {
		shadow = new GradientDrawable();
		if (shape == ShadowShape.rect) {
			shadow.setShape(GradientDrawable.RECTANGLE);
		}
		shadow.setColor(Color.argb(level.alpha, 0, 0, 0));
	}

	public void applyShadow() {
		int offset = ScreenAdapter.getInstance().scaleSize(depthType.offset);
		setBackground(shadow);
		setPadding(0, 0, offset, offset);
	}
}
