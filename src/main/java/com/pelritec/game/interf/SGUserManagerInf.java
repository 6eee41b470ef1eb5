/*
 * SGGameProxy forwards its user calls to one implementation of this interface. Of the role
 * methods, the proxy calls only the roleCreate and roleUpgrade overloads that take the role map.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.game.model.SGRoleParam;

import java.util.Map;

/** A channel's user side: sign-in, float menu and role reports. */
public interface SGUserManagerInf {
	void setUserListener(Activity activity, SGUserListenerInf listener);

	void login(Activity activity, Bundle bundle);

	void logout(Activity activity, Bundle bundle);

	void changeAccount(Activity activity, Bundle bundle);

	boolean isSupportChangeAccount();

	boolean isHasUserCenter();

	void userCenter(Activity activity);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);

	void showProhibit(Activity activity);

	/**
	 * The SGRoleParam passed in holds only a callback, so role data has to come from elsewhere.
	 */
	void roleCreate(Activity activity, SGRoleParam param);

	void roleCreate(Activity activity, SGRoleParam param, Map<String, String> roleInfo);

	void roleUpgrade(Activity activity, SGRoleParam param);

	void roleUpgrade(Activity activity, SGRoleParam param, Map<String, String> roleInfo);

	/**
	 * The SGRoleParam here holds the role fields and an SGReportDataBackInf, with a null role
	 * callback.
	 */
	void reportOptData(Activity activity, SGRoleParam param);

	/**
	 * The bundle holds only string values, converted by SGGameProxy from the game's map.
	 */
	void submitExtendData(Activity activity, Bundle bundle);
}
