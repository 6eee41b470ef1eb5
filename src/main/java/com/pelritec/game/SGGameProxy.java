/*
 * The code relies on a call order. applicationInit fills SGVar.channel and partner from the
 * assets. initWithConfig fills SGVar.productId, signKey and orientation and keeps the init result,
 * and initCallBack later delivers the init answer to that result. Login data goes back to the game
 * as JSON from getLoginSuccString, which adds productId under "game". Pay calls wrap their
 * arguments into SGPayParam, role calls wrap theirs into SGRoleParam, and lifecycle calls pass
 * straight to the activity stub, while setUid goes to the com.bririrex.game proxy rather than to
 * the user manager.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.interf.SGUserManagerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGMoney;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGRoleParam;
import com.pelritec.game.model.SGVar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Map;
import java.util.Properties;

/**
 * The game's single entry to the channel: it keeps the game's settings and hands each call to the
 * channel's adapter (activity stub, user manager, charger, exiter).
 */
public class SGGameProxy {
	/** The channel properties in the app's assets: channel, gameIdLY, signKeyLY. */
	public static final String PROPERTIES_FILE = "sgchannel.properties";

	/**
	 * Public, and loaded in place by applicationInit; a second load adds keys to the ones already
	 * read and overwrites any that repeat.
	 */
	public final Properties mProperties = new Properties();

	/**
	 * The four adapters are fetched once, when the single instance is built, so every later call
	 * reaches the same adapter objects.
	 */
	private final SGActivityStubBase activityStub = GARDATROActivityStubImpl.instance();
	private final SGUserManagerInf userManager = GARDATROUserManagerImpl.getInstance();
	private final SGChargerCommon charger = GARDATROCharger.instance();
	private final SGExiterInf exiter = new GARDATROExiter();
	/**
	 * Null until initWithConfig is called; a later initWithConfig replaces it.
	 */
	private SGCommonResult initResult;

	public static SGGameProxy instance() {
		return InstanceHolder.instance;
	}

	/**
	 * Holder class: the JVM builds the instance once, on the first instance() call, even when
	 * callers are concurrent.
	 */
	private static final class InstanceHolder {
		private static final SGGameProxy instance = new SGGameProxy();
	}

	/** Keeps the game's settings; the init's answer comes to the result through initCallBack. */
	public void initWithConfig(Activity activity, SGGameConfig config, SGCommonResult result) {
		// A config without a productId writes null here, replacing SGVar's empty default.
		SGVar.productId = config.getProductId();
		SGVar.signKey = config.getSignKey();
		SGVar.orientation = config.getOrientation();
		// The activity is not used; the result is only kept for initCallBack.
		initResult = result;
	}

	public void initCallBack(SGResult result) {
		// An answer that arrives before initWithConfig is dropped, and the data bundle passed on
		// is always null.
		if (initResult != null) {
			initResult.onComplete(result, null);
		}
	}

	/** Reads the channel properties from the assets; they name the channel. */
	public void applicationInit(Context context) {
		try {
			// A missing or unreadable file is only logged; channel and partner then fall back to
			// empty strings.
			InputStream in = context.getAssets().open(PROPERTIES_FILE);
			try {
				mProperties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These lines sit after the try, so they run even when loading failed.
		SGVar.channel = mProperties.getProperty("channel", "");
		SGVar.partner = mProperties.getProperty("partner", "");
	}

	public void setUserListener(Activity activity, SGUserListenerInf listener) {
		userManager.setUserListener(activity, listener);
	}

	public void setUid(String uid) {
		// Goes to the com.bririrex.game proxy's singleton, not to userManager.
		com.bririrex.game.SGGameProxy.instance().setUid(uid);
	}

	/** The login text the game gets: the channel's login data with the game id. */
	public String getLoginSuccString(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();
		// Every bundle entry is copied first and "game" is put last, so a bundle key named game is
		// overwritten. For example, uid "7" and token "t" with productId "1001" give
		// {"uid":"7","token":"t","game":"1001"}, with key order not fixed. A null productId
		// removes "game" instead.
		for (String key : bundle.keySet()) {
			json.put(key, bundle.get(key));
		}
		json.put("game", SGVar.productId);
		return json.toString();
	}

	public void login(Activity activity, Bundle bundle) {
		userManager.login(activity, bundle);
	}

	public void logout(Activity activity, Bundle bundle) {
		userManager.logout(activity, bundle);
	}

	public void changeAccount(Activity activity, Bundle bundle) {
		userManager.changeAccount(activity, bundle);
	}

	/**
	 * Both arguments are ignored; the answer comes only from the user manager.
	 */
	public boolean isSupportChangeAccount(Activity activity, Bundle bundle) {
		return userManager.isSupportChangeAccount();
	}

	public boolean isHasUserCenter() {
		return userManager.isHasUserCenter();
	}

	public void userCenter(Activity activity) {
		userManager.userCenter(activity);
	}

	public void showFloatMenu(Activity activity) {
		userManager.showFloatMenu(activity);
	}

	public void hideFloatMenu(Activity activity) {
		userManager.hideFloatMenu(activity);
	}

	public void showProhibit(Activity activity) {
		userManager.showProhibit(activity);
	}

	public void createRole(Activity activity, Map<String, String> roleInfo, SGRoleOptCallBackInf callBack) {
		// This SGRoleParam carries only the callback; the role fields travel separately in
		// roleInfo.
		userManager.roleCreate(activity, new SGRoleParam(callBack), roleInfo);
	}

	public void upgradeRole(Activity activity, Map<String, String> roleInfo, SGRoleOptCallBackInf callBack) {
		userManager.roleUpgrade(activity, new SGRoleParam(callBack), roleInfo);
	}

	public void reportOptData(Activity activity, String roleName, String roleId, String level, String type,
			String desc, String extendStr, SGReportDataBackInf callBack) {
		// Here every role field goes into SGRoleParam, and the role-operation callback stays null.
		userManager.reportOptData(activity,
				new SGRoleParam(roleName, roleId, level, type, desc, extendStr, callBack));
	}

	public void submitExtendData(Activity activity, Map<String, String> data) {
		// Each value is stored as a string under the same key; a null map throws.
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		userManager.submitExtendData(activity, bundle);
	}

	/** Pays a fixed price, given in yuan, for count items; extension is the game's order id. */
	public void payFixed(Activity activity, String itemName, String itemId, int price, int count,
			String extension, SGPayCallBackInf callBack) {
		// price becomes an exact BigDecimal of yuan: a price of 6 gives an SGMoney whose
		// valueOfRMBFen is 600.
		charger.payFixed(activity, new SGPayParam(itemName, itemId, new SGMoney(BigDecimal.valueOf(price)),
				count, extension, callBack));
	}

	/** Pays an amount the player picks; extension is the game's order id. */
	public void payUnFixed(Activity activity, String extension, SGPayCallBackInf callBack) {
		// No item, money or count: the charger gets nulls and 0, and only the order id and
		// callback carry data.
		charger.payUnFixed(activity, new SGPayParam(null, null, null, 0, extension, callBack));
	}

	public void exit(Activity activity, SGExitCallbackInf callback) {
		exiter.exit(activity, callback);
	}

	/**
	 * Each lifecycle method only forwards; the game must call it from the matching callback of its
	 * activity, or the stub never sees the event.
	 */
	public void onCreate(Activity activity) {
		activityStub.onCreate(activity);
	}

	public void onStart(Activity activity) {
		activityStub.onStart(activity);
	}

	public void onRestart(Activity activity) {
		activityStub.onRestart(activity);
	}

	public void onResume(Activity activity) {
		activityStub.onResume(activity);
	}

	public void onPause(Activity activity) {
		activityStub.onPause(activity);
	}

	public void onStop(Activity activity) {
		activityStub.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		activityStub.onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		activityStub.onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		activityStub.onActivityResult(activity, requestCode, resultCode, data);
	}
}
