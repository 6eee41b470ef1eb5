/*
 * Holds the game's service endpoints as static strings and builds callback and log URLs from
 * global variables. updateProductLocation picks production hosts for the location "cn" and sandbox
 * or dev hosts for anything else, filling nine of the static URL fields. getCallbackURL and
 * getUploadLogURL instead test SGVar.location on each call, so they follow that variable rather
 * than the stored product location. A lazily created single instance also offers a lookup from
 * code to message.
 */
package com.bririrex.game.config;

import com.bririrex.game.model.SGVar;

import java.util.HashMap;
import java.util.Locale;

// 游戏配置信息。
public class SGConfig {
	/**
	 * Empty until setProductLocation or updateProductLocation stores a value.
	 */
	private String productLocation = "";

	private static SGConfig sInstance = null;
	public static String langKey = "cn";

	// 根据地区，渠道更改URL。
	public static String frameLoginUrl; // 登陆接口URL.
	public static String frameGetOrderUrl; // 获取支付订单接口.
	public static String initServerURL; // 初始化数据上报URL.
	public static String loginURL; // 登陆日志上报URL.
	public static String tryURL; // 体验用户URL.
	public static String logActiveURL; // 激活接口调用
	public static String registURL; // 注册接口调用
	public static String rechargeURL; // 充值接口URL
	public static String orderInfoUrl; // 获取订单信息URL
	public static String cancelOrderURL; // 取消订单URL
	public static String checkGameVersionURL;// 检测游戏版本更新URL
	public static String payUrl; // 切量充值接口URL
	public static String upRoleInfo; // 更新角色信息接口URL
	private HashMap codeMessages;

	private SGConfig() {
		codeMessages = new HashMap();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SGConfig instance() {
		if (null == sInstance) {
			sInstance = new SGConfig();
		}
		return sInstance;
	}

	/**
	 * Converts the number to its decimal text, so 404 looks up the key "404".
	 */
	public String code2msg(int codeId) {
		return code2msg(Integer.toString(codeId));
	}

	/**
	 * Returns an empty string, never null, when the map has no entry for the code.
	 */
	public String code2msg(String codeId) {
		String msg = "";
		if (codeMessages.containsKey(codeId)) {
			msg = (String) codeMessages.get(codeId);
		}
		return msg;
	}

	/**
	 * The segment after index is the partner value when the channel is "mengbao", otherwise the
	 * channel lowercased with English rules so that the device locale cannot change letters such
	 * as I. With channel "ABC" and product "12", the path ends in /abc/12.
	 */
	public String getCallbackURL() {
		if ("cn".equals(SGVar.location)) {
			return "http://g.platform.example/CallBack/index/"
					+ (("mengbao".equals(SGVar.channel)) ? SGVar.partner
							: SGVar.channel.toLowerCase(Locale.ENGLISH)) + "/"
					+ SGVar.productId;
		} else {
			return "http://sandbox.g.platform.example/CallBack/index/"
					+ (("mengbao".equals(SGVar.channel)) ? SGVar.partner
							: SGVar.channel.toLowerCase(Locale.ENGLISH)) + "/"
					+ SGVar.productId;
		}

	}

	/**
	 * Uses the given channel segment as passed, with no lowercasing and no partner substitution.
	 */
	public String getCallbackURL(String channel) {
		if ("cn".equals(SGVar.location)) {
			return "http://g.platform.example/CallBack/index/" + channel + "/"
					+ SGVar.productId;
		} else {
			return "http://sandbox.g.platform.example/CallBack/index/" + channel
					+ "/" + SGVar.productId;
		}

	}

	public String getProductLocation() {
		return productLocation;
	}

	/**
	 * Chooses the host by SGVar.location, not by the stored product location.
	 */
	public String getUploadLogURL() {
		if ("cn".equals(SGVar.location)) {
			return "http://g.platform.example/log/log";
		} else {
			return "http://sandbox.g.platform.example/log/log";
		}

	}

	public void setProductLocation(String location) {
		this.productLocation = location;
	}

	/**
	 * 根据地区切换信息
	 */
	public boolean updateProductLocation(String location) {
		this.setProductLocation(location);
		// Only the exact string "cn" selects production hosts; null, "CN" or any other value
		// selects the sandbox and dev hosts.
		if ("cn".equals(location)) {
			frameLoginUrl = "https://g.platform.example/api/index";
			frameGetOrderUrl = "https://g.platform.example/Getorder/getOrder";
			checkGameVersionURL = "https://g.platform.example/api/getVersion";
			encryptionPlatform = "https://g.platform.example/api/platformKey";
			changePayMethod = "https://g.platform.example/Mpay/switchOrNot";
			platformUidUrl = "https://g.platform.example/api/getPlatformUid";
			reportornot = "https://tf.api.platform.example/adapi/reportornot";
			addRoleInfo = "https://api.sdk.platform.example/sdkapi/addRoleInfo";
			upRoleInfo = "https://api.sdk.platform.example/sdkapi/upRoleInfo";
		} else {
			frameLoginUrl = "https://sandbox.g.platform.example/api/index";
			frameGetOrderUrl = "https://sandbox.g.platform.example/Getorder/getOrderDemo";
			checkGameVersionURL = "https://sandbox.g.platform.example/api/getVersion";
			encryptionPlatform = "https://sandbox.g.platform.example/api/platformKey";
			changePayMethod = "https://sandbox.g.platform.example/Mpay/switchOrNot";
			platformUidUrl = "https://sandbox.g.platform.example/api/getPlatformUid";
			reportornot = "https://dev.tf.api.platform.example/adapi/reportornot";
			addRoleInfo = "https://dev.api.sdk.platform.example/sdkapi/addRoleInfo";
			upRoleInfo = "https://dev.api.sdk.platform.example/sdkapi/upRoleInfo";
		}
		// Always true, so the result cannot reveal an unknown location.
		return true;
	}

	public static String encryptionPlatform; // 通用平台 获取key接口
	public static String changePayMethod;// 切量充值接口URL
	public static String platformUidUrl;
	public static String resetPwdByOldUrl;// 根据旧密码重置新密码接口地址
	public static String resetpwdbyCodeUrl;// 根据短信验证码重置新密码接口地址
	public static String sendAuthCodeUrl;// 发送短信验证码接口地址
	public static String checkAuthCodeUrl; // 验证短信验证码接口地址
	public static String mobileBindUrl;// 手机绑定接口地址
	public static String otherBindUrl; // 第三方绑定接口地址
	public static String fastSignURL;
	public static String bindURL; // 绑定的URL
	public static String userInfoUrl; // 用户信息接口，获取FUID
	public static String inviteFriendUrl; // 服务器通用接口，邀请有礼
	public static String getInviterUrl; // 服务器通用接口，获取邀请人
	public static String reportornot; // 服务器通用接口，是否上报数据
	public static String oauthTokenURL;
	public static String addRoleInfo;
}
