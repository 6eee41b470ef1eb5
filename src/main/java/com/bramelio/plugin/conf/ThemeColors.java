/*
 * ARGB colours for the plugin's pages, parsed once when the class loads and read by views such as
 * TitleView and OrderInfoList.
 */
package com.bramelio.plugin.conf;

import android.graphics.Color;

/**
 * The colours of the payment plugin's pages.
 */
public class ThemeColors {
	public static int headerBackground = Color.parseColor("#FF2D6FD6");

	public static int white = Color.WHITE;

	public static int textPrimary = Color.parseColor("#FF333333");

	public static int textSecondary = Color.parseColor("#FF888888");

	public static int amount = Color.parseColor("#FFE5412D");
}
