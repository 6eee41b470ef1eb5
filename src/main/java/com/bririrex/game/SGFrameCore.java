/*
 * Singleton that sends every platform request through post. post adds the game, channel, timestamp
 * and signature, then hands the answer to a delegate made for that request. Event reports that
 * must be repeated are rescheduled on a main-thread Handler, with a fixed delay and a cap on
 * tries. Most public methods only build a Bundle of their fields and pick the URL and delegate.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.config.SGConfig;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.utils.SGUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// 框架与平台服务器之间的接口调用（地址见 SGConfig）
public class SGFrameCore {
	private static SGFrameCore sInstance = null;
	// 上报失败或平台尚未确认时的重试
	private static final int MAX_RETRY = 10;
	/**
	 * Milliseconds between tries.
	 */
	private static final long RETRY_DELAY = 3000;
	/**
	 * Bound to the main looper, so every retry and pay report scheduled here runs on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static SGFrameCore instance() {
		if (null == sInstance) {
			sInstance = new SGFrameCore();
		}
		return sInstance;
	}

	// 每个请求都带游戏与渠道，按平台的方式签名：排序后的 key=value& 连接 md5(t)，再取 md5
	private void post(String url, Bundle params, SGHttpRequestDelegate delegate) {
		params.putString("game", SGVar.productId);
		// Locale.ENGLISH keeps the lower-casing independent of the device language.
		params.putString("channel", SGVar.channel.toLowerCase(Locale.ENGLISH));
		String t = SGUtils.timestamp();
		params.putString("t", t);
		List<String> keys = new ArrayList<String>(params.keySet());
		// Bundles are reused across retries, so a sign left by an earlier post is removed before
		// the keys are signed.
		keys.remove("sign");
		// Sorting makes the signed text independent of the order of the bundle's keys.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// A null value, or one that getString cannot read as a String, is stored as an empty
			// string so the sent value matches what was signed.
			if (params.getString(key) == null) {
				params.putString(key, "");
			}
			sb.append(key).append("=").append(params.getString(key)).append("&");
		}
		// Drops the trailing '&'. The key list is never empty, since game, channel and t were just
		// added. With keys channel, game, t=123 and uid, the text is
		// channel=..&game=..&t=123&uid=.. followed by md5 of 123.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(SGUtils.md5(t));
		params.putString("sign", SGUtils.md5(sb.toString()));
		new SGHttpClient().postAsync(url, params, delegate);
	}

	/**
	 * Copies the map into string entries, turning null values into empty strings.
	 */
	private static Bundle toBundle(Map<String, String> map) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return bundle;
	}

	// 检查游戏版本更新
	public void checkUpdate(Context ctx, String versionCode, SGUpdateCallBackInf callBack) {
		Bundle params = new Bundle();
		params.putString("versionCode", versionCode);
		post(SGConfig.checkGameVersionURL, params, new UpdateCheckDelegate(this, callBack));
	}

	// 查询用户所在平台、服务器
	public void getPlatformInfo(Context ctx, String uid, SGCommonResult callBack) {
		Bundle params = new Bundle();
		params.putString("uid", uid);
		post(SGConfig.frameLoginUrl, params, new PlatformInfoDelegate(this, callBack));
	}

	// 取平台用户 id 并记录在本地
	public void getPlatformUid(Context ctx, String platform, String uid) {
		Bundle params = new Bundle();
		params.putString("platform", platform);
		params.putString("uid", uid);
		post(SGConfig.platformUidUrl, params, new PidRecorder(this));
	}

	// 平台是否切换支付方式（isOk 为 "1" 时切换）
	public void checkPaySwitch(Context ctx, String uid, SGCommonResult callBack) {
		Bundle params = new Bundle();
		params.putString("uid", uid);
		post(SGConfig.changePayMethod, params, new PaySwitchDelegate(this, callBack));
	}

	// 向平台下单
	public void getOrder(Context ctx, String uid, SGPayParam param, SGCommonResult callBack) {
		Bundle params = new Bundle();
		params.putString("uid", uid);
		params.putString("goodsId", param.getItemId());
		params.putString("goodsName", param.getItemName());
		params.putString("count", String.valueOf(param.getItemCount()));
		params.putString("money", String.valueOf(param.getMoney().valueOfRMBFen()));
		params.putString("callbackInfo", param.getCallbackInfo());
		params.putString("callbackUrl", param.getCallbackUrl());
		post(SGConfig.frameGetOrderUrl, params, new OrderCreateDelegate(this, callBack));
	}

	// 上报创建的角色，平台拒收时保存在本地
	public void createRole(Context ctx, Map<String, String> role) {
		Bundle params = toBundle(role);
		// roleId is empty when the map has none; it and the map's JSON go to RoleCreateResult.
		String roleId = params.getString("roleId", "");
		post(SGConfig.addRoleInfo, params,
				new CommonResultDelegate(this, new RoleCreateResult(this, roleId, new JSONObject(role).toString())));
	}

	// 更新角色信息
	public void updateRole(Context ctx, Map<String, String> role, SGCommonResult callBack) {
		post(SGConfig.upRoleInfo, toBundle(role), new CommonResultDelegate(this, callBack));
	}

	// 上报角色行为日志
	public void uploadLog(Context ctx, Map<String, String> data, SGCommonResult callBack) {
		post(SGConfig.instance().getUploadLogURL(), toBundle(data), new LogResultDelegate(this, callBack));
	}

	/**
	 * Reports an event to the platform. "reportAmount" asks whether an order was paid (and how
	 * much) until the platform confirms it; any other key is a one-time register event.
	 */
	public void logEvent(Context ctx, String eventKey, GardaTroPayInfo payInfo) {
		Bundle params = new Bundle();
		params.putString("event", eventKey);
		params.putString("game", SGVar.productId);
		// Pay reports start at once with try 0, and retryReportPay schedules the later tries.
		if ("reportAmount".equals(eventKey)) {
			params.putString("orderId", payInfo.getOrderId());
			mHandler.post(new PayReportRunnable(this, 0, params, ctx, payInfo));
		} else if (!ctx.getApplicationContext().getSharedPreferences("logEventPref", Context.MODE_PRIVATE)
				.getBoolean(SGUtils.md5(eventKey), false)) {
			// Runs only when the preference flag under md5(eventKey) is unset, and this method
			// only reads that flag. The first try runs without delay.
			retryRegister(ctx, params, eventKey, 0);
		}
	}

	void retryReportPay(Context ctx, Bundle payBundle, int retryCount, GardaTroPayInfo payInfo) {
		// A report is scheduled only while retryCount is below MAX_RETRY, and the caller passes
		// the count on.
		if (retryCount < MAX_RETRY) {
			mHandler.postDelayed(new PayReportRunnable(this, retryCount, payBundle, ctx, payInfo), RETRY_DELAY);
		}
	}

	void retryRegister(final Context ctx, final Bundle params, final String eventKey, final int retryCount) {
		// Each try reuses params, so post refreshes t and sign. Try 0 runs at once and later tries
		// wait RETRY_DELAY, while a retryCount of MAX_RETRY or more schedules nothing.
		if (retryCount < MAX_RETRY) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					post(SGConfig.reportornot, params,
							new RegisterReportDelegate(SGFrameCore.this, ctx, eventKey, params, retryCount));
				}
			}, retryCount == 0 ? 0 : RETRY_DELAY);
		}
	}
}
