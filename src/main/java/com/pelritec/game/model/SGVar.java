package com.pelritec.game.model;

/** The game's settings that the framework and its channel adapter share. */
public class SGVar {
	/** The channel, named by the channel properties (assets/sgchannel.properties). */
	public static String channel = "";
	public static String partner = "";
	public static String productId = "";
	public static String signKey = "";
	public static int orientation;
}
