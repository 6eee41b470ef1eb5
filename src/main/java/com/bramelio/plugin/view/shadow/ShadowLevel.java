package com.bramelio.plugin.view.shadow;

/**
 * How dark a shadow is: the alpha of its black.
 */
public enum ShadowLevel {
	z_depth2(0x30);

	final int alpha;

	ShadowLevel(int alpha) {
		this.alpha = alpha;
	}
}
