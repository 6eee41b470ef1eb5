/*
 * Mutable static settings shared process-wide; defaults are empty ids, location "cn", logout
 * supported, debug off, orientation 0.
 */
package com.bririrex.game.model;

// 框架的全局配置，initWithConfig 时填入
public class SGVar {
	public static String productId = "";
	public static String signKey = "";
	public static String location = "cn";
	public static int orientation;
	public static boolean debug;
	public static boolean isSupportLogout = true;
	// 当前接入的渠道
	public static String channel = "GARDATRO";
	public static String partner = "";
}
