/*
 * Most methods pass straight through to the bririrex SGGameProxy singleton. Role create, role
 * upgrade and report calls read SGRoleParam fields or a role map and call the proxy. They then
 * relay its answer to the caller's callback. Each proxy callback forwards only the event matching
 * the call and leaves the other empty. setUserListener keeps the listener in a static field and
 * also passes it to GARDATROWrapper.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGRoleParam;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the user API to the bririrex proxy and translates its results into this package's
 * SGResult codes.
 */
public class GARDATROUserManagerImpl implements SGUserManagerInf {

	/**
	 * Static, so the listener set most recently by any caller is shared across the process.
	 */
	public static SGUserListenerInf userListener;
	private static GARDATROUserManagerImpl cachedInstance = null;

	public static GARDATROUserManagerImpl getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public void changeAccount(Activity activity, Bundle bundle) {
		SGGameProxy.instance().changeAccount(activity, bundle);
	}

	@Override
	public void hideFloatMenu(Activity activity) {
		SGGameProxy.instance().hideFloatMenu(activity);
	}

	@Override
	public boolean isHasUserCenter() {
		return SGGameProxy.instance().isHasUserCenter();
	}

	@Override
	public boolean isSupportChangeAccount() {
		// Both arguments are null because this interface method has no activity or bundle to pass
		// on.
		return SGGameProxy.instance().isSupportChangeAccount(null, null);
	}

	@Override
	public void login(Activity activity, Bundle bundle) {
		SGGameProxy.instance().login(activity, bundle);
	}

	@Override
	public void logout(Activity activity, Bundle bundle) {
		SGGameProxy.instance().logout(activity, bundle);
	}

	@Override
	public void reportOptData(Activity activity, SGRoleParam sgRoleParam)
	{
		// Both SDKs have an SGResult and callback types with the same names, so the bririrex ones
		// are written out in full. Success maps to code 1000 and any failure to -990000. The
		// message passes through unchanged.
		final SGReportDataBackInf reportDataBack = sgRoleParam.getReportDataBack();
		// The role param must carry a non-null report callback, because the handler below calls it
		// without a check.
		SGGameProxy.instance().reportOptData(activity,sgRoleParam.getRoleName(), sgRoleParam.getRoleId(),sgRoleParam.getLevel(),sgRoleParam.getType(),sgRoleParam.getDesc(),sgRoleParam.getExtendStr(), new com.bririrex.game.interf.SGReportDataBackInf() {
			@Override
			public void onCallBack(SGResult result) {
				// Only isOK() and the message reach the caller; the proxy's own code is dropped.
				// Example: a passing result with message "ok" becomes withCodeMsg(SGResult.OK,
				// "ok").
				if (result.isOK()) {
					reportDataBack.onCallBack(com.pelritec.game.model.SGResult.withCodeMsg(
							com.pelritec.game.model.SGResult.OK,
							result.getMsg()));
				} else {
					reportDataBack.onCallBack(com.pelritec.game.model.SGResult.withCodeMsg(
							-990000,
							result.getMsg()));
				}
			}
		});
	}

	@Override
	public void roleCreate(Activity activity, SGRoleParam sgRoleParam) {
		final SGRoleOptCallBackInf roleCallBack = sgRoleParam.getCallBack();
		// This overload sends only name, desc and extendStr; role id and level from sgRoleParam
		// are not passed for creation.
		SGGameProxy.instance().createRole(activity, sgRoleParam.getRoleName(), sgRoleParam.getDesc(),sgRoleParam.getExtendStr(),new com.bririrex.game.interf.SGRoleOptCallBackInf() {
			@Override
			public void onCreate(SGResult result) {
				if (result.isOK()) {
					roleCallBack.onCreate(com.pelritec.game.model.SGResult.withCodeMsg(
							com.pelritec.game.model.SGResult.OK,
							result.getMsg()));
				} else {
					roleCallBack
							.onCreate(com.pelritec.game.model.SGResult
									.withCodeMsg(
											-990000,
											result.getMsg()));
				}
			}
			
			// Left empty, so any upgrade event the proxy sends during creation never reaches the
			// caller.
			@Override
			public void onUpgrade(SGResult result) {
			}
		});
	}

	@Override
	public void roleCreate(Activity activity, SGRoleParam sgRoleParam,Map<String,String> roleInfo) {
		final SGRoleOptCallBackInf roleCallBack = sgRoleParam.getCallBack();
		// Map variant: the role fields come from roleInfo, and sgRoleParam only supplies the
		// callback.
		SGGameProxy.instance().createRole(activity, roleInfo, new com.bririrex.game.interf.SGRoleOptCallBackInf() {
			@Override
			public void onCreate(SGResult result) {
				if (result.isOK()) {
					roleCallBack.onCreate(com.pelritec.game.model.SGResult.withCodeMsg(
							com.pelritec.game.model.SGResult.OK,
							result.getMsg()));
				} else {
					roleCallBack
							.onCreate(com.pelritec.game.model.SGResult
									.withCodeMsg(
											-990000,
											result.getMsg()));
				}
			}
			
			@Override
			public void onUpgrade(SGResult result) {
			}
		});
	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam sgRoleParam) {
		final SGRoleOptCallBackInf roleCallBack = sgRoleParam.getCallBack();
		// Sends name, level, desc and extendStr. A create event from the proxy is ignored.
		SGGameProxy.instance().upgradeRole(activity, sgRoleParam.getRoleName(),sgRoleParam.getLevel(),sgRoleParam.getDesc(),sgRoleParam.getExtendStr(),new com.bririrex.game.interf.SGRoleOptCallBackInf() {
			@Override
			public void onCreate(SGResult result) {
			}
			
			@Override
			public void onUpgrade(SGResult result) {
				// Same mapping as creation: a passing result keeps SGResult.OK, and anything else
				// becomes -990000 with the same message.
				if (result.isOK()) {
					roleCallBack.onUpgrade(com.pelritec.game.model.SGResult.withCodeMsg(
							com.pelritec.game.model.SGResult.OK,
							result.getMsg()));
				} else {
					roleCallBack
							.onUpgrade(com.pelritec.game.model.SGResult
									.withCodeMsg(
											-990000,
											result.getMsg()));
				}
			}

		});

	}

	@Override
	public void roleUpgrade(Activity activity, SGRoleParam sgRoleParam,Map<String,String> roleInfo)
	{
		final SGRoleOptCallBackInf roleCallBack = sgRoleParam.getCallBack();
		// Map variant of upgrade: the fields come from roleInfo, and the callback from
		// sgRoleParam.
		SGGameProxy.instance().upgradeRole(activity,roleInfo, new com.bririrex.game.interf.SGRoleOptCallBackInf() {
			@Override
			public void onCreate(SGResult result) {
			}
			
			@Override
			public void onUpgrade(SGResult result) {
				if (result.isOK()) {
					roleCallBack.onUpgrade(com.pelritec.game.model.SGResult.withCodeMsg(
							com.pelritec.game.model.SGResult.OK,
							result.getMsg()));
				} else {
					roleCallBack.onUpgrade(com.pelritec.game.model.SGResult.withCodeMsg(
							-990000,
							result.getMsg()));
				}
			}

		});

	}

	@Override
	public void setUserListener(final Activity activity, SGUserListenerInf sgUserListener) {
		// Stored statically and then handed to the wrapper, so both hold the same listener object.
		userListener = sgUserListener;
		GARDATROWrapper.instance().setUserListener(userListener);
	}

	@Override
	public void showFloatMenu(Activity activity) {
		SGGameProxy.instance().showFloatMenu(activity);
	}

	/**
	 * Does nothing, and the proxy is not called.
	 */
	@Override
	public void showProhibit(Activity activity) {
	}

	@Override
	public void submitExtendData(Activity activity, Bundle bundle) {
		// The bundle must be non-null. For a missing key, getString returns null and that null is
		// stored as is, since HashMap accepts null values. Example: a bundle holding only roleId
		// "7" gives a six-entry map with five null values.
		String roleId = bundle.getString("roleId");
		String roleName = bundle.getString("roleName");
		String roleCreateTime = bundle.getString("roleCreateTime");
		String zoneId = bundle.getString("zoneId");
		String zoneName = bundle.getString("zoneName");
		String roleLevel = bundle.getString("roleLevel");
		// The map keys repeat the bundle key names exactly, so the proxy sees the same names the
		// caller used.
		Map<String, String> extraData = new HashMap<String, String>();
		extraData.put("roleId", roleId);
		extraData.put("roleName", roleName);
		extraData.put("roleCreateTime", roleCreateTime);
		extraData.put("roleLevel", roleLevel);
		extraData.put("zoneId", zoneId);
		extraData.put("zoneName", zoneName);
		SGGameProxy.instance().submitExtendData(activity, extraData);

	}

	@Override
	public void userCenter(Activity activity) {
		SGGameProxy.instance().userCenter(activity);
	}

	/**
	 * Same holder idiom as the other singletons: created lazily on the first getInstance().
	 */
	private static final class InstanceHolder {
		private static final GARDATROUserManagerImpl instance = new GARDATROUserManagerImpl();
	}

}
