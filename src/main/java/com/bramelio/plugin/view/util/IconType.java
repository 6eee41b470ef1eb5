package com.bramelio.plugin.view.util;

/**
 * The icons the page headers show.
 */
public enum IconType {
	BACK, BRAMELIO_LOGO
}
