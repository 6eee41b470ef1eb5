package com.bramelio.plugin.view.util;

/**
 * Fixed ids of the template's parts, so that one part can be placed relative to another.
 */
public class ViewIds {
	public static final int HEADER_ID = 0x00b0a001;

	public static final int BODY_ID = 0x00b0a002;
}
