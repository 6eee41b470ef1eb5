package com.bramelio.plugin.view.shadow;

/**
 * How far below its content a shadow falls, in design pixels.
 */
public enum ShadowDepthType {
	z_depth2(6);

	final int offset;

	ShadowDepthType(int offset) {
		this.offset = offset;
	}
}
