/*
 * Contract a channel implements for its account features: a listener set through setUserListener
 * hears login and logout results, while login, logout and changeAccount take an Activity and a
 * Bundle of channel options. SGRoleParam carries its own role and report callbacks, and
 * isHasUserCenter and isSupportChangeAccount report whether userCenter and changeAccount apply.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

// 渠道用户接口
public interface SGUserManagerInf {
	void setUserListener(Activity ctx, SGUserListenerInf listener);

	void login(Activity ctx, Bundle p);

	void logout(Activity ctx, Bundle p);

	void changeAccount(Activity ctx, Bundle p);

	void showFloatMenu(Activity ctx);

	void hideFloatMenu(Activity ctx);

	void reportOptData(Activity ctx, SGRoleParam param);

	void submitExtendData(Activity ctx, Bundle p);

	void userCenter(Activity ctx);

	boolean isHasUserCenter();

	void roleCreate(Activity ctx, SGRoleParam param);

	void roleUpgrade(Activity ctx, SGRoleParam param);

	boolean isSupportChangeAccount();
}
