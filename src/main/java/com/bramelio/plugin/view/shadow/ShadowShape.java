package com.bramelio.plugin.view.shadow;

/**
 * The outline a shadow follows.
 */
public enum ShadowShape {
	rect
}
