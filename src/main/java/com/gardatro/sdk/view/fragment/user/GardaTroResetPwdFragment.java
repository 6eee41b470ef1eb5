/*
 * Changes the signed-in user's password. The old password and the new one, typed twice, are read
 * from three fields that each have their own clear button. They are validated locally and sent
 * with resetPwd. A loading dialog covers the request, and the callback returns to the UI thread
 * and ignores the result if the fragment is no longer added. Otherwise it either shows the
 * server's message or, on success, goes to account login and logs out.
 */
package com.gardatro.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 修改密码
 * 继承GardaTroBaseFragment
 */
public class GardaTroResetPwdFragment extends GardaTroBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout and all the ids below are looked up by name at runtime, so each string must
        // match a resource in this layout.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_reset_pwd_layout"),
                container, false);

        // Each lookup fills a field declared at the end of the class. A missing id leaves it null,
        // and the setOnClickListener calls below would then throw.
        backButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_reset_pwd_back"));//返回按钮
        oldPwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_old"));//旧密码输入框
        newPwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_new"));//新密码输入框
        repeatPwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_repeat_new"));//确认密码输入框
        clearOldButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_old_clear"));//清除按钮
        clearNewButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_new_clear"));
        clearRepeatButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_repeat_new_clear"));
        finishButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_resetpwd_finish"));//设置按钮

        // onBackPressed leaves the choice of the previous screen to the activity.
        backButton.setOnClickListener(new View.OnClickListener() {//返回按钮点击事件
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();//退回到上一页面
            }
        });

        // Each clear button empties only its own field. Nothing is cached between clicks, because
        // validation reads the fields fresh every time.
        clearOldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPwdEdit.setText("");
            }
        });

        clearNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPwdEdit.setText("");
            }
        });

        clearRepeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatPwdEdit.setText("");
            }
        });

        // All checks read the current text of the fields when the finish button is clicked.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: old password empty, new or repeat empty, length bounds,
                // then equality. Every failure except a mismatch shows the same pwdTip from the
                // server-side user limits. The old password is only checked for emptiness, never
                // for length.
                if (GardaTroUtils.isNullOrEmpty(oldPwdEdit.getText().toString())) {//输入框为空
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());//显示提示
                } else if (GardaTroUtils.isNullOrEmpty(newPwdEdit.getText().toString()) || GardaTroUtils.isNullOrEmpty(repeatPwdEdit.getText().toString())) {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());
                } else {
                    // Read once for the length check; the equality test and the request below read
                    // the fields again.
                    String newPwd = newPwdEdit.getText().toString();
                    String repeatPwd = repeatPwdEdit.getText().toString();
                    // Bounds are inclusive on both fields. With a minimum of 6 and a maximum of
                    // 20, lengths 6 and 20 pass, while 5 and 21 are rejected.
                    if (!(newPwd.length() >= GardaTroConfig.user.getUserLimit().getPwdLenMin() && newPwd.length() <= GardaTroConfig.user.getUserLimit().getPwdLenMax())
                            || !(repeatPwd.length() >= GardaTroConfig.user.getUserLimit().getPwdLenMin() && repeatPwd.length() <= GardaTroConfig.user.getUserLimit().getPwdLenMax())) {
                        MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());
                    } else {

                        // Equality is only compared once both passwords are within the bounds, so
                        // a short mismatched pair gets pwdTip rather than the mismatch message.
                        if (newPwdEdit.getText().toString().equals(repeatPwdEdit.getText().toString())) {//比较新密码和确认密码是否相同
                            // The loading dialog is dismissed in the callback on both success and
                            // failure.
                            final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                            loadingDialog.show();
                            // Captured before the request because runOnUiThread needs an activity
                            // reference even if the fragment detaches while the request is
                            // pending.
                            final Activity activity = getActivity();
                            // The new password sent is the text that has just matched the repeat
                            // field; the old one is sent as typed, checked only for emptiness.
                            GardaTroCore.instance().resetPwd(getActivity(), oldPwdEdit.getText().toString(), newPwdEdit.getText().toString(), new HttpCallbacks.ResultCallback() {
                                @Override
                                public void onResult(final GardaTroResult result, Bundle data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Dismissed before the isAdded check, so the dialog
                                            // closes even when the fragment has already left its
                                            // activity.
                                            loadingDialog.dismiss();
                                            // Once the fragment is detached, getActivity() can
                                            // return null and getString() throws, so nothing after
                                            // this line may run.
                                            if (!isAdded()) {
                                                return;
                                            }
                                            if (result.isOK()) {
                                                // On success the fragment moves to account login and
                                                // then logs out, so the session opened with the old
                                                // password is ended.
                                                MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_reset_pwd_success")));

                                                ((GardaTroMainActivity) getActivity()).goToAccountLoginFragment(true);
                                                GardaTroSdk.getInstance().logout(getActivity());
                                            } else {
                                                // On failure the user stays on this screen with
                                                // every field still filled in and can correct them
                                                // and retry.
                                                MessageDialog.showMessage(getActivity(), result.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // Reached only when both lengths are valid but the two new passwords
                            // differ, for example "abcdef" and "abcdeg".
                            MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_reset_pwd_different_pwd")));
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * Declared after onCreateView but assigned there; these fields stay null until the view has
     * been created.
     */
    private ImageView backButton;//返回按钮
    private Button finishButton;//设置按钮
    EditText oldPwdEdit;//旧密码输入框
    EditText newPwdEdit;//新密码输入框
    EditText repeatPwdEdit;//确认密码输入框
    /**
     * Each clear button is paired with the edit field of the same name and only ever empties that
     * one.
     */
    private ImageView clearOldButton;//清除旧密码按钮
    private ImageView clearNewButton;//清除新密码按钮
    private ImageView clearRepeatButton;//清除确认密码按钮
}
