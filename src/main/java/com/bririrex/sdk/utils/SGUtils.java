/*
 * Hashing and timestamp helpers; md5 throws IllegalStateException instead of returning a fallback.
 */
package com.bririrex.sdk.utils;

import java.security.MessageDigest;

public class SGUtils {
	// 32 位小写 md5
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps bytes positive: -1 prints "ff", 10 prints "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// 秒级时间戳
	public static String timestamp() {
		// Drops milliseconds: 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
