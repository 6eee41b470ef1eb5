/*
 * Sends form-encoded POST requests on a new thread per call and hands the outcome to an
 * SGHttpRequestDelegate. postAsync starts the thread, post does the blocking work, and onComplete
 * runs on that same thread. post never throws: each path ends in an SGResponseJson.
 */
package com.bririrex.sdk.net;

import android.os.Bundle;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// 以表单 POST 请求，在自己的线程上把应答交给 delegate
public class SGHttpClient {
	/**
	 * Shared by all instances and read at each request for both connect and read timeouts, so a
	 * change affects only requests started afterwards.
	 */
	public static int timeoutMillis = 30000;

	public void postAsync(final String url, final Bundle params, final SGHttpRequestDelegate delegate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SGResponseJson response = post(url, params);
				if (delegate != null) {
					delegate.onComplete(response);
				}
			}
		}, "SGHttpClient").start();
	}

	private SGResponseJson post(String url, Bundle params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				// Pairs come in keySet order, each URL-encoded in UTF-8: {uid=7, name=a&b} can
				// give uid=7&name=a%26b; a null value sends an empty value.
				for (String key : params.keySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					Object value = params.get(key);
					body.append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				}
			}
			SGLog.i(url + " " + body);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Statuses of 400 and up read the error stream, which may be null, so a 404 still
			// returns status 404 with the server's body or an empty one.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
				in.close();
			}
			return new SGResponseJson(status, data.toString("UTF-8"));
		} catch (Exception e) {
			SGLog.i(url + " " + e);
			// Any exception, such as a timeout or a malformed URL, becomes status -1 with an empty
			// body, so callers check the status instead of catching.
			return new SGResponseJson(-1, "");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
