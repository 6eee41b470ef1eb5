/*
 * Lets the user remove the phone number bound to the current account by entering the phone,
 * requesting an SMS code, entering the code and confirming. The phone is checked against one
 * pattern at three points: when 11 characters have been typed, before a code is requested, and
 * before unbinding. Requesting a code calls GardaTroCore.sendAuthCode and, on success, starts a
 * 60-second countdown that the main-thread Handler drives by reposting itself once per second;
 * onDetach drops any pending ticks. Unbinding calls GardaTroCore.unBindPhone and, on success,
 * clears the cached mobile and flag in GardaTroConfig.user before leaving the screen.
 */
package com.gardatro.sdk.view.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * Its views are bound in onCreateView, and the anonymous listeners and the countdown handler reuse
 * these fields, so the fields must be set before any callback runs.
 */
public class GardaTroUnBindFragment extends GardaTroBaseFragment {
    private ImageView backIcon;
    private TextView titleView;
    EditText phoneEdit;
    private ImageView phoneClearIcon;
    Button sendCodeButton;
    ProgressBar progressBar;
    EditText verCodeEdit;
    private ImageView verCodeClearIcon;
    private Button unbindButton;
    /**
     * Main-looper handler that runs the resend countdown; it is created in onCreateView and
     * cleared of pending ticks in onDetach.
     */
    Handler handler;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Resources are looked up by name through GardaTroResourceUtil; the title, phone hint and
        // action text of this layout are overwritten below for this screen.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"),container, false) ;
        backIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_back"));
        titleView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_title"));
        phoneEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone"));
        sendCodeButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        progressBar = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        verCodeEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClearIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        verCodeClearIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        unbindButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_next_step"));
        //验证码倒计时，每秒发送一次消息
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 is handled, and arg1 carries the seconds left. Starting from arg1
                // = 60, the button shows 60, 59 … 1, and each tick posts arg1 - 1 one second
                // later. The tick with arg1 = 0 restores the resend text and re-enables the
                // button, about 60 seconds after the start.
                if (1 == msg.what) {
                    if (msg.arg1 > 0) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText("" + msg.arg1);
                        // A fresh Message is built because the looper recycles the current one
                        // once handleMessage returns.
                        final Message nextMsg = new Message();
                        nextMsg.what = 1;
                        nextMsg.arg1 = msg.arg1 - 1;
                        handler.sendMessageDelayed(nextMsg, 1000);
                    } else {
                        sendCodeButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                        sendCodeButton.setEnabled(true);
                    }
                }
            }

            ;
        };
        titleView.setText("解除手机号绑定");
        phoneEdit.setHint("输入解绑的手机号");
        unbindButton.setText("解绑");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Every accepted pattern is 11 digits (a two-digit prefix, one more digit, then eight), so
        // input is capped at that length.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        //返回按钮点击事件响应
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling, which is the same path used
                // after a successful unbind.
                GardaTroUnBindFragment.this.getActivity().onBackPressed();
            }
        });
        //清除输入手机号的内容
        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        //清除输入验证码的内容
        verCodeClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verCodeEdit.setText("");
            }
        });
        //输入满 11 位时校验手机号格式
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = phoneEdit.getText().toString();
                // The check runs only at exactly 11 characters, so the invalid-phone dialog does
                // not pop up while the number is still being typed; shorter input is left to the
                // button checks.
                if (11 == s.toString().length()) {
                    // Accepted prefixes: 13 with any third digit; 15, 17 and 18 with any third
                    // digit except 4; 14 only with 5 or 7. For example, 14512345678 passes, while
                    // 14012345678 and 15412345678 fail.
                    if (GardaTroUtils.isNullOrEmpty(phone) || !phone.matches("^13[0-9]{1}[0-9]{8}$|"
                            + "17[012356789]{1}[0-9]{8}$|" + "15[012356789]{1}[0-9]{8}$|"
                            + "18[012356789]{1}[0-9]{8}$|" + "14[57]{1}[0-9]{8}$")) {
                        MessageDialog.showMessage(GardaTroUnBindFragment.this.getActivity(),
                                GardaTroUnBindFragment.this.getString(GardaTroResourceUtil.getString(
                                        GardaTroUnBindFragment.this.getActivity(),
                                        "ly_sign_invaild_phone")));
                    }
                }
            }
        });
        //发送验证码按钮点击事件响应
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                // This is the same pattern check as in the text watcher; a failed check returns
                // before any UI change or network call.
                if (GardaTroUtils.isNullOrEmpty(phone) || !phone.matches("^13[0-9]{1}[0-9]{8}$|"
                        + "17[012356789]{1}[0-9]{8}$|" + "15[012356789]{1}[0-9]{8}$|"
                        + "18[012356789]{1}[0-9]{8}$|" + "14[57]{1}[0-9]{8}$")) {
                    MessageDialog.showMessage(GardaTroUnBindFragment.this.getActivity(),
                            GardaTroUnBindFragment.this.getString(GardaTroResourceUtil.getString(
                                    GardaTroUnBindFragment.this.getActivity(),
                                    "ly_sign_invaild_phone")));
                    return;
                }
                //显示进度展示进度条
                progressBar.setVisibility(View.VISIBLE);
                //使输入验证码的输入框获得焦点
                verCodeEdit.requestFocus();
                //发送验证码按钮不可被点击
                sendCodeButton.setEnabled(false);
                //按钮中内容置空
                sendCodeButton.setText("");
                // The activity is captured now because getActivity can return null once the
                // fragment is detached, and the callback still needs an activity to post its UI
                // work to the main thread.
                final Activity activity = GardaTroUnBindFragment.this.getActivity();
                GardaTroCore.instance().sendAuthCode(GardaTroUnBindFragment.this.getActivity(),
                        GardaTroUnBindFragment.this.phoneEdit.getText().toString(), 3,
                        new HttpCallbacks.ResultCallback() {
                            @Override
                            public void onResult(final GardaTroResult result, Bundle bundle) {
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The callback can arrive after the user has left
                                                // the screen; if the fragment is no longer added,
                                                // all view updates and getActivity-based lookups are
                                                // skipped.
                                                if (!GardaTroUnBindFragment.this.isAdded()) {
                                                    return;
                                                }
                                                // The button is restored to its resend-ready state
                                                // on both outcomes. On success, the countdown
                                                // message sent below is handled on a later loop pass
                                                // and disables the button again, showing 60.
                                                sendCodeButton.setText(
                                                        GardaTroResourceUtil.getString(
                                                                GardaTroUnBindFragment.this
                                                                        .getActivity(),
                                                        "ly_forget_pwd_re_send"));
                                                sendCodeButton.setEnabled(true);
                                                progressBar.setVisibility(View.GONE);
                                                if (result.isOK()) {
                                                    MessageDialog.showMessage(
                                                            GardaTroUnBindFragment.this
                                                                    .getActivity(),
                                                            GardaTroUnBindFragment.this.getString(
                                                                    GardaTroResourceUtil.getString(
                                                                            GardaTroUnBindFragment.this
                                                                                    .getActivity(),
                                                            "ly_forget_pwd_send_verification_code_suc")));
                                                    final Message msg = new Message();
                                                    msg.what = 1;
                                                    // Starts the countdown at 60 seconds; from here on
                                                    // the handler drives it with no further calls from
                                                    // this callback.
                                                    msg.arg1 = 60;
                                                    handler.sendMessage(msg);
                                                } else {
                                                    //发送验证码失败
                                                    MessageDialog.showMessage(
                                                            GardaTroUnBindFragment.this.getActivity(),
                                                            result.getMsg());
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
        //解绑按钮点击事件响应
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order, phone then code, and shows one dialog and returns at
                // the first failure.
                String phone = phoneEdit.getText().toString();
                if (GardaTroUtils.isNullOrEmpty(phone) || !phone.matches("^13[0-9]{1}[0-9]{8}$|"
                        + "17[012356789]{1}[0-9]{8}$|" + "15[012356789]{1}[0-9]{8}$|"
                        + "18[012356789]{1}[0-9]{8}$|" + "14[57]{1}[0-9]{8}$")) {
                    MessageDialog.showMessage(GardaTroUnBindFragment.this.getActivity(),
                            GardaTroUnBindFragment.this.getString(GardaTroResourceUtil.getString(
                                    GardaTroUnBindFragment.this.getActivity(),
                                    "ly_sign_invaild_phone")));
                    return;
                }
                // Only emptiness of the code is checked here; whether it is correct is left to
                // unBindPhone.
                if (GardaTroUtils.isNullOrEmpty(verCodeEdit.getText().toString())) {
                    MessageDialog.showMessage(GardaTroUnBindFragment.this.getActivity(),
                            GardaTroUnBindFragment.this.getString(GardaTroResourceUtil.getString(
                                    GardaTroUnBindFragment.this.getActivity(),
                                    "ly_forget_pwd_invaild_ver_code")));
                    return;
                }
                // Shown for as long as the unBindPhone call is running.
                final LoadingDialog loadingDialog = LoadingDialog.create(
                        GardaTroUnBindFragment.this.getActivity());
                loadingDialog.show();
                final Activity activity = GardaTroUnBindFragment.this.getActivity();
                GardaTroCore.instance().unBindPhone(GardaTroUnBindFragment.this.getActivity(),
                        phoneEdit.getText().toString(), verCodeEdit.getText().toString(),
                        new HttpCallbacks.ResultCallback() {
                            @Override
                            public void onResult(final GardaTroResult result, Bundle bundle) {
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Dismissed before the isAdded check, so the dialog
                                                // closes even when the fragment is no longer
                                                // attached.
                                                loadingDialog.dismiss();
                                                if (!GardaTroUnBindFragment.this.isAdded()) {
                                                    return;
                                                }
                                                if (result.isOK()) {
                                                    // Clears the mobile and sets the flag to 0; the
                                                    // user-center screen reads hasBindMobile and
                                                    // getFlag() == 1 on resume to choose between its
                                                    // bind and unbind actions.
                                                    GardaTroConfig.user.setMobile("");
                                                    GardaTroConfig.user.setFlag(0);
                                                    MessageDialog.showMessage(
                                                            GardaTroUnBindFragment.this.getActivity(),
                                                            "解绑成功");
                                                    // Leaves this screen through the activity's back
                                                    // handling once the success message has been shown.
                                                    GardaTroUnBindFragment.this
                                                            .getActivity().onBackPressed();
                                                } else {
                                                    // On failure, the result's message is shown and the
                                                    // entered phone and code are kept so the user can
                                                    // retry.
                                                    MessageDialog.showMessage(
                                                            GardaTroUnBindFragment.this.getActivity(),
                                                            result.getMsg());
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        // Drops any pending countdown tick so the handler does not update the button after the
        // fragment leaves its activity, when getActivity would be null for the resend-text lookup.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetach();
    }
}
