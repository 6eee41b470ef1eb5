/*
 * Integer codes passed as the first argument of IGardaTroListener.callBack: successes are
 * positive, most failures are their negatives (init ±1, logout ±3, pay ±4), and 0 is a general
 * failure.
 */
package com.gardatro.gamesdk;

/**
 * SDK调用接口回调状态码
 *
 */
public class GardaTroGameSDKStatusCode {

	/**
	 * 调起失败
	 */
	public static final int CODE_ERR = 0;
	/**
	 * 初始化失败
	 */
	public static final int CODE_INIT_ERR = -1;
	/**
	 * 初始化成功
	 */
	public static final int CODE_INIT_SUCC = 1;
	/**
	 * 登录成功
	 */
	public static final int CODE_LOGIN_SUCC = 2;
	/**
	 * 登出失败
	 */
	public static final int CODE_LOGOUT_ERR = -3;
	/**
	 * 登出成功
	 */
	public static final int CODE_LOGOUT_SUCC = 3;
	/**
	 * 支付失败
	 */
	public static final int CODE_PAY_ERR = -4;
	/**
	 * 支付成功
	 */
	public static final int CODE_PAY_SUCC = 4;

	public static final int CODE_PAY_SCAN = 5;

}
