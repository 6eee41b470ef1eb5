/*
 * Reuses the parent's set-password form to bind the trial account. The validation and loading flow
 * stay the same, while the title, the request and the success step are replaced.
 */
package com.gardatro.sdk.view.fragment.user;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 游客绑定-设置密码: binds the verified phone to the trial account with a password; the user
 * centre follows.
 */
public class GardaTroGuestPwdFragment extends GardaTroInputPwdFragment {

    @Override
    int title() {
        return GardaTroResourceUtil.getString(getActivity(), "ly_guest_pwd_title");
    }

    @Override
    void submit(GardaTroMainActivity activity, String pwd, HttpCallbacks.ResultCallback callback) {
        // Sends the phone and code kept on the activity from the earlier verification, plus the
        // new password. The parent's handler supplies the callback that hides the loading dialog.
        GardaTroCore.instance().guestBind(activity.mLastVerPhone, activity.mLastVerCode, pwd, callback);
    }

    @Override
    void done(GardaTroMainActivity activity) {
        // On success the bind message is shown and the user centre opens, instead of the parent's
        // account login.
        MessageDialog.showMessage(activity, activity.getString(GardaTroResourceUtil.getString(activity, "ly_user_center_bind_phone_success")));
        activity.goToUserCenterFragment();
    }
}
