package com.gardatro.gamesdk;

/**
 * sdk配置
 * 
 */
public class SdkConfig {

	/**
	 * 游戏配置信息中的signKey
	 */
	public static String signKey = "";

	/**
	 * 软编参数
	 */
	public static final int[] keyCodes = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

}
