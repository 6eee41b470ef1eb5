/*
 * Forwards the game's calls to the channel adapters and, for roles, logs, orders and login-server
 * queries, also to SGFrameCore. Values set by earlier calls feed later ones. initWithConfig stores
 * the context and the SGVar values that requests use, setUid supplies the uid sent with platform
 * calls, and the login-server answer fills platform, server and ip. Payments show a progress
 * dialog and chain platform requests before the channel pays.
 */
package com.bririrex.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririrex.game.config.SGConfig;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.interf.SGInitBackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGMoney;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGVar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's state and logic: each call goes to the channel's adapter (activity stub, user
 * manager, charger, exiter, set by SGGameProxy) and, where the platform keeps a record, to
 * SGFrameCore.
 */
public class SGGameProxyCommon {
	/**
	 * These stay null until a subclass constructor sets them, and every forwarding method assumes
	 * they are set.
	 */
	SGActivityStubBase activityStub;
	SGUserManagerInf userManager;
	SGChargerCommon charger;
	SGExiterInf exiter;

	final Handler mHandler = new Handler(Looper.getMainLooper());
	SGInitBackInf initBack;
	/**
	 * Stays empty until setUid is called, and is sent as it stands with platform requests.
	 */
	String uid = "";
	// 登录服务器查询（queryLoginServer）的结果
	String platform;
	String server;
	String ip;
	SGCommonResult userInfoCallBack;
	/**
	 * Reset to 0 by each queryLoginServer.
	 */
	int retryCount;

	public void initWithConfig(Activity ctx, SGGameConfig config, SGInitBackInf callBack) {
		this.initBack = callBack;
		// Must run before any request that reads SGVar or the stored context.
		SGCore.instance().init(ctx);
		SGVar.debug = config.getDebugState();
		SGVar.location = config.getLocation();
		SGVar.orientation = config.getOrientation();
		SGVar.productId = config.getProductId();
		SGVar.signKey = config.getSignKey();
		SGConfig.instance().updateProductLocation(config.getLocation());
	}

	// 渠道初始化的结果
	public void initCallBack(SGResult result) {
		// The callback is the one given to initWithConfig; a result that comes before that call is
		// dropped.
		if (initBack != null) {
			initBack.onCallBack(result);
		}
	}

	public void setUserListener(Activity ctx, SGUserListenerInf listener) {
		userManager.setUserListener(ctx, listener);
	}

	// 登录成功时交给游戏的内容：渠道给的数据加上游戏 id
	public String getLoginSuccString(Bundle data) {
		JSONObject json = new JSONObject();
		try {
			for (String key : data.keySet()) {
				json.put(key, data.get(key));
			}
			// Put after the channel's keys, so it replaces any game key they held. A JSONException
			// leaves only the keys put so far.
			json.put("game", SGVar.productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void login(Activity ctx, Bundle p) {
		userManager.login(ctx, p);
	}

	public void logout(Activity ctx, Bundle p) {
		userManager.logout(ctx, p);
	}

	public void changeAccount(Activity ctx, Bundle p) {
		userManager.changeAccount(ctx, p);
	}

	public boolean isSupportChangeAccount(Activity ctx, Bundle p) {
		return userManager.isSupportChangeAccount();
	}

	public void showFloatMenu(Activity ctx) {
		userManager.showFloatMenu(ctx);
	}

	public void hideFloatMenu(Activity ctx) {
		userManager.hideFloatMenu(ctx);
	}

	public boolean isHasUserCenter() {
		return userManager.isHasUserCenter();
	}

	public void userCenter(Activity ctx) {
		userManager.userCenter(ctx);
	}

	public boolean has3rdExitView(Activity ctx) {
		return exiter.has3rdExitView(ctx);
	}

	public void exit(Activity ctx, SGExitCallbackInf callback) {
		exiter.exit(ctx, callback);
	}

	/**
	 * No roleId is put, so the channel parameter gets a null roleId and the platform report gets
	 * an empty one.
	 */
	public void createRole(Activity ctx, String roleName, String desc, String extendStr,
			SGRoleOptCallBackInf callBack) {
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleName", roleName);
		role.put("desc", desc);
		role.put("extendStr", extendStr);
		createRole(ctx, role, callBack);
	}

	public void createRole(Activity ctx, Map<String, String> roleInfo, SGRoleOptCallBackInf callBack) {
		// The channel is told first. The platform copy adds uid and leaves roleInfo itself
		// unchanged.
		userManager.roleCreate(ctx, roleParam(roleInfo, callBack));
		SGFrameCore.instance().createRole(ctx, withUid(roleInfo));
	}

	public void upgradeRole(Activity ctx, String roleName, String level, String desc, String extendStr,
			SGRoleOptCallBackInf callBack) {
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleName", roleName);
		role.put("roleLevel", level);
		role.put("desc", desc);
		role.put("extendStr", extendStr);
		upgradeRole(ctx, role, callBack);
	}

	public void upgradeRole(Activity ctx, Map<String, String> roleInfo, SGRoleOptCallBackInf callBack) {
		userManager.roleUpgrade(ctx, roleParam(roleInfo, callBack));
		// No callback is given, so the platform's answer is not passed back.
		SGFrameCore.instance().updateRole(ctx, withUid(roleInfo), null);
	}

	private static SGRoleParam roleParam(Map<String, String> roleInfo, SGRoleOptCallBackInf callBack) {
		SGRoleParam param = new SGRoleParam();
		param.setRoleId(roleInfo.get("roleId"));
		param.setRoleName(roleInfo.get("roleName"));
		param.setLevel(roleInfo.get("roleLevel"));
		param.setDesc(roleInfo.get("desc"));
		param.setExtendStr(roleInfo.get("extendStr"));
		param.setCallBack(callBack);
		return param;
	}

	private Map<String, String> withUid(Map<String, String> data) {
		// Works on a copy, so the caller's map is unchanged; an existing uid key is overwritten.
		Map<String, String> map = new HashMap<String, String>(data);
		map.put("uid", uid);
		return map;
	}

	public void reportOptData(Activity ctx, String roleName, String roleId, String level, String type,
			String desc, String extendStr, SGReportDataBackInf callBack) {
		SGRoleParam param = new SGRoleParam();
		param.setRoleName(roleName);
		param.setRoleId(roleId);
		param.setLevel(level);
		param.setType(type);
		param.setDesc(desc);
		param.setExtendStr(extendStr);
		param.setReportDataBack(callBack);
		userManager.reportOptData(ctx, param);
		Map<String, String> data = new HashMap<String, String>();
		data.put("roleName", roleName);
		data.put("roleId", roleId);
		data.put("roleLevel", level);
		data.put("type", type);
		data.put("desc", desc);
		data.put("extendStr", extendStr);
		SGFrameCore.instance().uploadLog(ctx, withUid(data), null);
	}

	// 游戏可能在非主线程调用
	public void submitExtendData(Activity ctx, Map<String, String> data) {
		// When either id is empty, MissingIdToastTask is handed to the UI thread, and nothing
		// reaches the channel or the platform.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(data.get("zoneId"))) {
			ctx.runOnUiThread(new MissingIdToastTask(this, ctx));
			return;
		}
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			// Values are copied as given, nulls included.
			bundle.putString(entry.getKey(), entry.getValue());
		}
		userManager.submitExtendData(ctx, bundle);
		SGFrameCore.instance().updateRole(ctx, withUid(data), null);
	}

	private SGPayParam payParam(Context ctx, String itemName, String itemId, int fen, int count, String orderId,
			SGPayCallBackInf callBack) {
		SGPayParam param = new SGPayParam();
		param.setItemName(itemName);
		param.setItemId(itemId);
		// Money is kept in fen, and payUnFixed passes 0.
		param.setMoney(SGMoney.withRMBFen(fen));
		param.setItemCount(count);
		// The game's order id travels as callbackInfo, which getOrder sends to the platform under
		// that name.
		param.setCallbackInfo(orderId);
		param.setCallbackUrl(SGConfig.instance().getCallbackURL());
		param.setPayCallback(callBack);
		return param;
	}

	/**
	 * Fixed-amount payment: asks the platform whether the payment is switched, creates the
	 * platform's order, then pays through the channel. orderId is the game's own order, handed on
	 * as callbackInfo.
	 */
	public void payFixed(final Context ctx, String itemName, String itemId, int fen, int count, String orderId,
			final SGPayCallBackInf callBack) {
		final SGPayParam param = payParam(ctx, itemName, itemId, fen, count, orderId, callBack);
		// The dialog is indeterminate and cannot be cancelled, so the player cannot dismiss it
		// while the order is made. It is passed on to the result handler.
		final ProgressDialog dialog = ProgressDialog.show(ctx, "", "正在创建订单…", true, false);
		SGFrameCore.instance().checkPaySwitch(ctx, uid, new SGCommonResult() {
			@Override
			public void onComplete(SGResult result, Bundle data) {
				// A failed check arrives without data, so paySwitch is null in that case and the
				// order is still created.
				String paySwitch = data == null ? null : data.getString("isOk");
				SGFrameCore.instance().getOrder(ctx, uid, param,
						new PayFixedResultHandler(SGGameProxyCommon.this, dialog, param, callBack, ctx, paySwitch));
			}
		});
	}

	// 非定额支付：先向平台下单，再交给渠道
	public void payUnFixed(Context ctx, String itemName, String itemId, int count, String orderId,
			SGPayCallBackInf callBack) {
		// No amount is known here, so payParam gets 0 fen.
		SGPayParam param = payParam(ctx, itemName, itemId, 0, count, orderId, callBack);
		ProgressDialog dialog = ProgressDialog.show(ctx, "", "正在创建订单…", true, false);
		// Unlike payFixed, no pay-switch check is made.
		SGFrameCore.instance().getOrder(ctx, uid, param, new PayResultHandler(this, dialog, param, callBack, ctx));
	}

	/**
	 * Asks the platform for the player's platform and server; the answer {"server": ...} reaches
	 * callBack with 1000 (LoginRetryTask), after up to three tries.
	 */
	public void queryLoginServer(Activity ctx, SGCommonResult callBack) {
		this.userInfoCallBack = callBack;
		// Each query starts a fresh count and replaces any earlier callback.
		this.retryCount = 0;
		// The first try carries the generic failure result -990000, which goes to
		// MainThreadResult.
		queryServer(SGResult.withCode(-990000));
	}

	private void queryServer(SGResult failResult) {
		// Uses the application context stored by initWithConfig and the current uid.
		SGFrameCore.instance().getPlatformInfo(SGCore.instance().getContext(), uid,
				new MainThreadResult(this, failResult));
	}

	private void recordPlatformUid() {
		// Sends the platform field, which stays null until a login-server answer sets it.
		SGFrameCore.instance().getPlatformUid(SGCore.instance().getContext(), platform, uid);
	}

	/**
	 * Static package-level access so that other classes in the package can call the private
	 * method.
	 */
	static void recordPlatformUidFor(SGGameProxyCommon common) {
		common.recordPlatformUid();
	}

	/**
	 * Likewise lets another class in the package start another try with its own failure result.
	 */
	static void queryServerFor(SGGameProxyCommon common, SGResult failResult) {
		common.queryServer(failResult);
	}

	public void onCreate(Activity ctx) {
		// Each lifecycle method is passed unchanged to the channel's activity stub, whose base
		// versions do nothing.
		activityStub.onCreate(ctx);
	}

	public void onStart(Activity ctx) {
		activityStub.onStart(ctx);
	}

	public void onResume(Activity ctx) {
		activityStub.onResume(ctx);
	}

	public void onPause(Activity ctx) {
		activityStub.onPause(ctx);
	}

	public void onStop(Activity ctx) {
		activityStub.onStop(ctx);
	}

	public void onRestart(Activity ctx) {
		activityStub.onRestart(ctx);
	}

	public void onDestroy(Activity ctx) {
		activityStub.onDestroy(ctx);
	}

	public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
		activityStub.onActivityResult(ctx, requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		activityStub.onNewIntent(intent);
	}
}
