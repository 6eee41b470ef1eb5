/*
 * Collects device identifiers and builds the pieces of an update request. The getters read Build,
 * Settings, WifiManager or TelephonyManager, and the MAC and IMSI getters return an empty string
 * when the service is missing or throws. encrypt mixes data with SdkConfig.keyCodes and a time
 * string, and sign returns a lowercase MD5 hex string; KEY_COMPARATOR orders field names before
 * signing.
 */
package com.gardatro.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gardatro.gamesdk.SdkConfig;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Comparator;

/**
 * 设备信息,以及更新请求的加密与签名
 */
public class DeviceInfo {

	/**
	 * 签名字段的排序:按字典序
	 */
	public static final Comparator<String> KEY_COMPARATOR = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			// compareTo compares UTF-16 units, so uppercase sorts first: "Zone" comes before
			// "amount".
			return a.compareTo(b);
		}
	};

	public static String getDeviceId() {
		return Build.SERIAL;
	}

	public static String getPlatform() {
		return "android";
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// Empty when there is no Wi-Fi service or no connection info.
			return info == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getAdId(Context context) {
		return getAndroidId(context);
	}

	public static String getImei() {
		return "";
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Empty when there is no telephony service or the call throws.
			return tm == null ? "" : tm.getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOs(Context context) {
		// E.g. "android 9" on such a device.
		return "android " + Build.VERSION.RELEASE;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 用软编参数与时间t组成的密钥对数据逐字节异或
	 */
	public static byte[] encrypt(String source, String t) {
		// Works on a fresh UTF-8 byte array, so the source string is untouched.
		return encrypt(source.getBytes(Charset.forName("UTF-8")), t);
	}

	/**
	 * 逐字节异或,就地改写data;再做一次即还原
	 */
	public static byte[] encrypt(byte[] data, String t) {
		byte[] time = t.getBytes(Charset.forName("UTF-8"));
		int[] keyCodes = SdkConfig.keyCodes;
		for (int i = 0; i < data.length; i++) {
			// The result of the XOR is cast to byte, so only the low 8 bits of each key code
			// count; byte 5 with 3 key codes and a 10-byte time mixes keyCodes[2] and time[5]. An
			// empty time or key array makes the modulo throw ArithmeticException once data is
			// non-empty.
			data[i] = (byte) (data[i] ^ keyCodes[i % keyCodes.length] ^ time[i % time.length]);
		}
		return data;
	}

	/**
	 * md5的十六进制小写串
	 */
	public static String sign(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Unlike SGUtils.md5, a failure returns an empty string instead of throwing.
			return "";
		}
	}
}
