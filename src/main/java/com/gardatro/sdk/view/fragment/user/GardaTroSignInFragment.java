/*
 * Builds a phone registration screen whose checks, hints and length caps all come from the user
 * limits in GardaTroConfig.user, so that object must be set before the view is created. Tapping
 * register checks the agreement box, the phone field and the password length in that order, and
 * shows the first failing tip. When all checks pass, it calls GardaTroCore.mobileRegister behind a
 * loading dialog. On success it stores the phone locally and hands the result to the host
 * GardaTroMainActivity, which this fragment must be attached to because of its casts.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 手机注册
 * 继承GardaTroBaseFragment
 */
public class GardaTroSignInFragment extends GardaTroBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and every view below are looked up by resource name at runtime, so each name
        // string must match an id in the inflated layout.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_sign_layout"),
                container, false);

        backButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_sigin_back"));//返回按钮
        phoneEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_signin_phone"));//手机号码输入框
        pwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_signin_pwd"));//密码输入框
        pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//明文显示密码
        clearPhoneButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_signin_phone_clear"));//清除手机号码按钮
        clearPwdButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_signin_pwd_clear"));//清除密码按钮
        signButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_sign_sign"));//注册按钮
        agreementCheck = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_sign_agreement_check_box"));//已阅读并同意注册协议 点击框
        agreementText = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_sign_agreement_text"));//注册协议链接

        backButton.setOnClickListener(new View.OnClickListener() {//返回按钮点击事件
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();//退回上一页面
            }
        });

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {//清除手机号码按钮点击事件
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
            }
        });

        clearPwdButton.setOnClickListener(new View.OnClickListener() {//清除密码按钮点击事件
            @Override
            public void onClick(View view) {
                pwdEdit.setText("");
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {//注册按钮点击事件
            @Override
            public void onClick(View view) {

                // The agreement box is checked before any input, so an unticked box hides input
                // errors.
                if (!agreementCheck.isChecked()) {//未阅读并同意注册协议框
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_sign_uncheck_agreement")));
                } else if (GardaTroUtils.isNullOrEmpty(phoneEdit.getText().toString())) {//输入框为空
                    // Only emptiness is tested for the phone here; no length or pattern check runs
                    // before the request.
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getUnameTip());
                } else if (GardaTroUtils.isNullOrEmpty(pwdEdit.getText().toString()) || pwdEdit.getText().toString().length() < GardaTroConfig.user.getUserLimit().getPwdLenMin() || pwdEdit.getText().toString().length() > GardaTroConfig.user.getUserLimit().getPwdLenMax()) {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());
                } else {

                    final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                    // Tapping outside cannot dismiss the dialog while registration is pending.
                    // Only the callback dismisses it.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // Both values are copied into finals so the callback saves exactly the phone
                    // that was submitted, even if the field is edited while the request is
                    // pending.
                    final String phone = phoneEdit.getText().toString();
                    final String pwd = pwdEdit.getText().toString();
                    GardaTroCore.instance().mobileRegister(phone,pwd, new HttpCallbacks.ResultCallback() {
                        @Override
                        public void onResult(GardaTroResult result, Bundle data) {
                            // Dismissed before the result is checked so the dialog closes on both
                            // success and failure.
                            loadingDialog.dismiss();
                            if (result.isOK()) {
                                // The phone number is saved as "uname" before the session is
                                // handed to the activity, so later screens can prefill the
                                // account.
                                GardaTroSharedPUtils.putString(getActivity(),"uname",phone);
                                // The tip is shown before updateUser hands the result and data
                                // over to the activity.
                                MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_unbind_tip")));
                                ((GardaTroMainActivity) getActivity()).updateUser(result, data);
                            } else {
                                // On failure the entered phone and password stay in place, so the
                                // user can correct them and tap register again.
                                MessageDialog.showMessage(getActivity(), result.getMsg());
                            }
                        }
                    });
                }
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {//协议点击事件
            @Override
            public void onClick(View view) {
                ((GardaTroMainActivity) getActivity()).goToAgreementFragment();
            }
        });

        // Hints and filters come from the same user limits used by the checks above.
        phoneEdit.setHint(GardaTroConfig.user.getUserLimit().getUnameTip());
        pwdEdit.setHint(GardaTroConfig.user.getUserLimit().getPwdTip());
        // The last login account is set before the filters, so a saved value longer than the
        // maximum is shown untruncated. Only later typing is capped.
        phoneEdit.setText(GardaTroMainActivity.mLastLoginAccount);
        // Both caps use the same maximums as the click checks. A 20-character password limit, for
        // example, stops typing at 20, so the upper-bound check above only sees longer text if it
        // was already in the field.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GardaTroConfig.user.getUserLimit().getUnameLenMax())});
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GardaTroConfig.user.getUserLimit().getPwdLenMax())});

        return view;
    }

    /**
     * These views are assigned only in onCreateView, so they are null until the view has been
     * created.
     */
    EditText phoneEdit;//手机号码输入框
    EditText pwdEdit;//密码输入框
    private ImageView clearPhoneButton;//清除手机号码按钮
    private ImageView clearPwdButton;//清除密码按钮
    private ImageView backButton;//返回按钮
    private Button signButton;//注册按钮
    CheckBox agreementCheck;//协议点击框
    private TextView agreementText;//协议打开链接
}
