/*
 * Lets a user enter a phone number, request an authorization code for it, verify that code, and
 * then pass both to the host activity's goToGuestPwdFragment. onCreateView inflates the layout,
 * finds each view by resource name through GardaTroResourceUtil, and attaches the back, clear,
 * send and next listeners. The send button calls GardaTroCore.sendAuthCode. On success it starts a
 * 60-step countdown driven by countdownHandler, which onDetach stops. The next button checks the
 * phone pattern and a non-empty code, calls GardaTroCore.verifyCode, and navigates only on an OK
 * result. Both network results are moved to the UI thread before any view is touched.
 */
package com.gardatro.sdk.view.fragment.user;

import android.annotation.SuppressLint;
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
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * Keeps the views found in onCreateView in fields, so the listeners, the network callbacks and the
 * countdown handler can all reach them after onCreateView has returned.
 */
public class GardaTroGuestBindFragment extends GardaTroBaseFragment {
    private TextView titleText;
    private ImageView backButton;
    EditText phoneInput;
    Button sendCodeButton;
    ProgressBar sendCodeProgress;
    EditText codeInput;
    private ImageView phoneClearButton;
    private ImageView codeClearButton;
    private Button nextButton;

    /**
     * Main-looper handler that only acts on messages with what == 1, where arg1 holds the seconds
     * left. Each handled message posts the next one, so one successful send keeps a chain running
     * until arg1 reaches 0 or onDetach removes the pending message.
     */
    Handler countdownHandler;

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery, not here.
        View rootView = inflater.inflate(
                GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"),
                container, false);
        titleText = rootView
                .findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_title"));
        backButton = rootView.findViewById(
                GardaTroResourceUtil.getId(getActivity(), "ly_ver_back"));

        phoneInput = rootView
                .findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone"));
        sendCodeButton = rootView.findViewById(
                GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        sendCodeProgress = rootView.findViewById(
                GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));

        codeInput = rootView
                .findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode"));

        phoneClearButton = rootView.findViewById(
                GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        codeClearButton = rootView.findViewById(
                GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));

        nextButton = rootView
                .findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_next_step"));

        // Counts down the resend button once per second
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // Example: the first message carries arg1 = 60, so the button shows 60 and a
                // message with 59 is posted one second later. The message with 1 posts 0, and the
                // 0 message re-enables the button with the resend text, about 60 seconds after the
                // start.
                if (1 == msg.what) {
                    if (msg.arg1 > 0) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(msg.arg1 + "");

                        // A new Message is built because the Looper recycles the dispatched msg
                        // once handleMessage returns, so msg itself cannot be posted again.
                        Message newMsg = new Message();
                        newMsg.what = 1;
                        newMsg.arg1 = msg.arg1 - 1;

                        countdownHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                    }
                }
            }
        };

        //设置各资源文件中的资源
        titleText.setText(GardaTroResourceUtil.getString(getActivity(), "ly_user_center_bind_phone"));
        phoneInput.setHint(
                GardaTroResourceUtil.getString(getActivity(), "ly_input_bind_phone"));
        // Phone-keypad input plus a LengthFilter of 11 caps entry at 11 characters, which is the
        // exact length every pattern in isPhoneValid accepts.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(
                        11)});

        //返回上一页
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
        //清空电话输入内容
        phoneClearButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        phoneInput.setText("");
                    }
                });
        //清空授权码输入内容
        codeClearButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        codeInput.setText("");
                    }
                });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The pattern is checked only when the field holds exactly 11 characters, so the
                // warning appears while typing only for a full-length number. Shorter input is
                // rejected later by the send and next buttons. Example: 14612345678 triggers the
                // message, because a 14 prefix must be followed by 5 or 7.
                if (11 == s.toString().length()) {
                    if (!isPhoneValid()) {
                        MessageDialog.showMessage(getActivity(),
                                getString(GardaTroResourceUtil.getString(getActivity(),
                                        "ly_sign_invaild_phone")));
                        return;
                    }
                }
            }
        });

        //获取授权码
        sendCodeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (!isPhoneValid()) {
                            MessageDialog.showMessage(getActivity(),
                                    getString(GardaTroResourceUtil.getString(getActivity(),
                                            "ly_sign_invaild_phone")));
                            return;
                        }

                        codeInput.requestFocus();
                        // Disabling the button and replacing its text with the progress bar
                        // prevents repeat requests until the callback restores the button.
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText("");
                        sendCodeProgress.setVisibility(View.VISIBLE);

                        // The activity is captured now because getActivity() returns null once the
                        // fragment is detached, and the callback, which may run much later, still
                        // needs an activity for runOnUiThread.
                        final Activity activity = getActivity();
                        GardaTroCore.instance()
                                .sendAuthCode(getActivity(), phoneInput.getText().toString(),
                                        1,
                                        new HttpCallbacks.ResultCallback() {
                                            @Override
                                            public void onResult(final GardaTroResult result, Bundle params) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // If the fragment has been removed in the meantime,
                                                        // its getActivity() and resources are no longer
                                                        // usable, so nothing is updated.
                                                        if (!isAdded()) {
                                                            return;
                                                        }
                                                        // The button is restored on every result. On
                                                        // success, the countdown message sent below is
                                                        // handled on a later loop turn, which disables the
                                                        // button again and shows 60.
                                                        sendCodeButton.setText(GardaTroResourceUtil
                                                                .getString(getActivity(),
                                                                        "ly_forget_pwd_re_send"));
                                                        sendCodeButton.setEnabled(true);
                                                        sendCodeProgress.setVisibility(View.GONE);
                                                        if (result.isOK()) {
                                                            // GardaTroResourceUtil.getString yields a resource id,
                                                            // and Fragment.getString turns it into text.
                                                            MessageDialog.showMessage(getActivity(),
                                                                    getString(GardaTroResourceUtil.getString(getActivity(),
                                                                            "ly_forget_pwd_send_verification_code_suc")));

                                                            Message msg = new Message();
                                                            msg.what = 1;
                                                            msg.arg1 = 60;
                                                            countdownHandler.sendMessage(msg);
                                                        } else {
                                                            // On failure the message carried by the result is
                                                            // shown, and the button stays enabled so the user
                                                            // can retry at once.
                                                            MessageDialog.showMessage(getActivity(),
                                                                    result.getMsg());
                                                        }
                                                    }
                                                });
                                            }
                                        });
                    }
                }
        );

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The phone is validated before the code, so a bad number is reported even
                        // when the code field is also empty.
                        if (!isPhoneValid()) {
                            MessageDialog.showMessage(getActivity(),
                                    getString(GardaTroResourceUtil.getString(getActivity(),
                                            "ly_sign_invaild_phone")));
                            return;
                        }

                        if (!isCodeFilled()) {
                            MessageDialog.showMessage(getActivity(),
                                    getString(GardaTroResourceUtil.getString(getActivity(),
                                            "ly_forget_pwd_invaild_ver_code")));
                            return;
                        }

                        final LoadingDialog loadingDialog = LoadingDialog
                                .create(getActivity());
                        // The loading dialog stays up until the verifyCode callback dismisses it.
                        loadingDialog.show();

                        final Activity activity = getActivity();
                        GardaTroCore.instance()
                                .verifyCode(getActivity(), phoneInput.getText().toString(),
                                        codeInput.getText().toString(),
                                        1,
                                        new HttpCallbacks.ResultCallback() {
                                            @Override
                                            public void onResult(final GardaTroResult result, Bundle params) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The dialog is dismissed before the isAdded check,
                                                        // so it closes even when the fragment has already
                                                        // gone away.
                                                        loadingDialog.dismiss();
                                                        if (!isAdded()) {
                                                            return;
                                                        }
                                                        // The host must be a GardaTroMainActivity, or this
                                                        // cast throws ClassCastException. The phone and code
                                                        // passed on are read from the fields at this moment,
                                                        // not from the values sent to verifyCode.
                                                        if (result.isOK()) {
                                                            ((GardaTroMainActivity) getActivity())
                                                                    .goToGuestPwdFragment(
                                                                            phoneInput.getText().toString(),
                                                                            codeInput.getText().toString());
                                                        } else {
                                                            MessageDialog.showMessage(getActivity(),
                                                                    result.getMsg());
                                                        }
                                                    }
                                                });
                                            }
                                        });
                    }
                }
        );

        return rootView;
    }

    /**
     * Returns true only for a non-empty string that String.matches accepts as a whole. That means
     * 13 followed by any digit; 15, 17 or 18 followed by any digit except 4; or 14 followed by 5
     * or 7; then exactly 8 more digits. Example: 13812345678 passes, while 15412345678 and
     * 12345678901 fail.
     */
    private boolean isPhoneValid() {
        String text = phoneInput.getText().toString();
        if (!GardaTroUtils.isNullOrEmpty(text)
                && text.matches("^13[0-9]{1}[0-9]{8}$|17[012356789]{1}[0-9]{8}$|15[012356789]{1}[0-9]{8}$|18[012356789]{1}[0-9]{8}$|14[57]{1}[0-9]{8}$")) {
            return true;
        }

        return false;
    }

    private boolean isCodeFilled() {
        // Only emptiness is checked here. Whether the code is correct is decided by verifyCode.
        if (GardaTroUtils.isNullOrEmpty(codeInput.getText().toString())) {
            return false;
        }

        return true;
    }

    @Override
    public void onDetach() {
        // Removing the pending what == 1 message ends the countdown chain. Without this,
        // handleMessage would keep updating the button and calling getActivity() after the
        // fragment has left its activity.
        if (countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
        super.onDetach();
    }
}
