package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.MessageDialog;

/**
 * 修改密码
 * 继承ChuXinBaseFragment
 */
public class PelriTecResetPwdFragment extends PelriTecBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_reset_pwd_layout"),
                container, false);

        backButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_reset_pwd_back"));//返回按钮
        oldPwdEdit = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_old"));//旧密码输入框
        newPwdEdit = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_new"));//新密码输入框
        repeatPwdEdit = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_repeat_new"));//确认密码输入框
        clearOldButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_old_clear"));//清除按钮
        clearNewButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_new_clear"));
        clearRepeatButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_repeat_new_clear"));
        finishButton = (Button) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_resetpwd_finish"));//设置按钮

        backButton.setOnClickListener(new View.OnClickListener() {//返回按钮点击事件
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();//退回到上一页面
            }
        });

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

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: old password empty, new or repeat empty, length bounds,
                // then equality. Every failure except a mismatch shows the same pwdTip from the
                // server-side user limits. The old password is only checked for emptiness, never
                // for length.
                if (PelriTecUtils.isNullOrEmpty(oldPwdEdit.getText().toString())) {//输入框为空
                    MessageDialog.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());//显示提示
                } else if (PelriTecUtils.isNullOrEmpty(newPwdEdit.getText().toString()) || PelriTecUtils.isNullOrEmpty(repeatPwdEdit.getText().toString())) {
                    MessageDialog.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                } else {
                    String newPwd = newPwdEdit.getText().toString();
                    String repeatPwd = repeatPwdEdit.getText().toString();
                    // Bounds are inclusive on both fields. With a minimum of 6 and a maximum of
                    // 20, lengths 6 and 20 pass, while 5 and 21 are rejected.
                    if (!(newPwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && newPwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax())
                            || !(repeatPwd.length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin() && repeatPwd.length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax())) {
                        MessageDialog.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                    } else {

                        // Equality is only compared once both passwords are within the bounds, so
                        // a short mismatched pair gets pwdTip rather than the mismatch message.
                        if (newPwdEdit.getText().toString().equals(repeatPwdEdit.getText().toString())) {//比较新密码和确认密码是否相同
                            // The loading dialog is dismissed in the callback on both success and
                            // failure.
                            final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                            loadingDialog.show();
                            PelriTecCore.instance().reSetPwd(getActivity(), oldPwdEdit.getText().toString(), newPwdEdit.getText().toString(), new PelriTecDelegate.ResultCallback() {
                                @Override
                                public void onResult(final PelriTecResult result, Bundle OPt) {
                                    ((PelriTecMainActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            if (result.isOK()) {
                                                // On success the fragment moves to account login and
                                                // then logs out, so the session opened with the old
                                                // password is ended.
                                                MessageDialog.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_reset_pwd_success")));

                                                ((PelriTecMainActivity) getActivity()).goToAccountLoginFragment(true);
                                                PelriTecGameSDK.getInstance().logout(getActivity());
                                            } else {
                                                MessageDialog.showMessage(getActivity(), result.getMsg());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            MessageDialog.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_reset_pwd_different_pwd")));
                        }
                    }
                }

            }
        });

        return view;
    }

    private ImageView backButton;//返回按钮
    private Button finishButton;//设置按钮
    EditText oldPwdEdit;//旧密码输入框
    EditText newPwdEdit;//新密码输入框
    EditText repeatPwdEdit;//确认密码输入框
    private ImageView clearOldButton;//清除旧密码按钮
    private ImageView clearNewButton;//清除新密码按钮
    private ImageView clearRepeatButton;//清除确认密码按钮
}
