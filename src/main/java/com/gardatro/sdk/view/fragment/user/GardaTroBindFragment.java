/*
 * Lets the logged-in user bind a mobile number in two steps: request an SMS code, then submit the
 * number with that code. onCreateView reuses the forget-password layout, retitles it and wires
 * every control. The send button calls GardaTroCore.sendAuthCode and, on success, starts a
 * 60-second countdown that a main-looper Handler drives by re-posting a what=1 message every
 * second. The finish button checks both fields and calls bindPhone; on success it updates the
 * shared GardaTroConfig.user and goes back. Network callbacks hop onto the UI thread and stop
 * early once the fragment is no longer added, and onDetach drops any pending countdown message.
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
 * 绑定手机
 */
public class GardaTroBindFragment extends GardaTroBaseFragment {

    // 11-digit mobile numbers by prefix
    private static final String PHONE_PATTERN = "^13[0-9]{1}[0-9]{8}$|17[012356789]{1}[0-9]{8}$|15[012356789]{1}[0-9]{8}$|18[012356789]{1}[0-9]{8}$|14[57]{1}[0-9]{8}$";

    private TextView titleView;

    private ImageView backIcon;

    EditText phoneInput;

    EditText verCodeInput;

    private ImageView phoneClearIcon;

    private ImageView verCodeClearIcon;

    /**
     * Also serves as the countdown display: the Handler writes the remaining seconds into its text
     * and keeps it disabled until the count reaches zero.
     */
    Button sendCodeButton;

    private Button nextButton;

    /**
     * Shown only while a code request is in flight, in place of the blanked send button.
     */
    ProgressBar progressBar;

    /**
     * Created in onCreateView and used by onDetach, so onDetach relies on onCreateView having run
     * first.
     */
    Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared with the forget-password screen; the title, phone hint, input type
        // and the finish button text are overwritten below to suit binding.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), container, false);

        backIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_back"));
        titleView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_title"));
        phoneInput = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone"));
        sendCodeButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        progressBar = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        verCodeInput = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClearIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        verCodeClearIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        nextButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_next_step"));

        // Bound to the main looper so handleMessage can touch views directly. Each what=1 message
        // carries the remaining seconds in arg1.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (1 == msg.what) {
                    // Trace: arg1=60 shows "60" and posts 59 one second later, and so on; arg1=1
                    // shows "1" and posts 0, which restores the resend label and re-enables the
                    // button, so the button stays locked for about 60 seconds.
                    if (msg.arg1 > 0) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(msg.arg1 + "");

                        // A fresh Message is built because the Looper recycles the delivered one
                        // once handleMessage returns, so re-sending msg itself is not allowed.
                        Message nextMsg = new Message();
                        nextMsg.what = 1;
                        nextMsg.arg1 = msg.arg1 - 1;
                        handler.sendMessageDelayed(nextMsg, 1000);
                    } else {
                        sendCodeButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                        sendCodeButton.setEnabled(true);
                    }
                }
            }
        };

        titleView.setText(GardaTroResourceUtil.getString(getActivity(), "ly_user_center_bind_phone"));
        phoneInput.setHint(GardaTroResourceUtil.getString(getActivity(), "ly_input_bind_phone"));
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps input at 11 characters, the length every alternative of PHONE_PATTERN matches. That
        // cap lets the text watcher treat length 11 as a complete number.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        verCodeClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verCodeInput.setText("");
            }
        });

        // Pre-fills the field when the current user name already matches the phone pattern. This
        // needs GardaTroConfig.user and its user name to be set before the view is created.
        if (GardaTroConfig.user.getUserName().matches(PHONE_PATTERN)) {
            phoneInput.setText(GardaTroConfig.user.getUserName());
        }

        // warn once a full-length number is entered that is not a valid phone number
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checking only at exactly 11 characters keeps the invalid-number dialog from
                // appearing while the user is still typing. Shorter input is left to the button
                // checks.
                if (11 == s.toString().length()) {
                    if(GardaTroUtils.isNullOrEmpty(phoneInput.getText().toString()) || !phoneInput.getText().toString().matches(PHONE_PATTERN)) {
                        MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_sign_invaild_phone")));
                        return;
                    }
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty or non-matching number before any request is made. The same
                // check is repeated on the finish button.
                if(GardaTroUtils.isNullOrEmpty(phoneInput.getText().toString()) || !phoneInput.getText().toString().matches(PHONE_PATTERN)) {
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_sign_invaild_phone")));
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);
                verCodeInput.requestFocus();
                // Disabling and blanking the button while the progress bar shows blocks a second
                // request until the callback runs.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText("");
                // The activity is captured now because getActivity() may return null by the time
                // the network callback arrives.
                final Activity activity = getActivity();
                GardaTroCore.instance().sendAuthCode(getActivity(), phoneInput.getText().toString(), 1, new HttpCallbacks.ResultCallback() {
                    @Override
                    public void onResult(final GardaTroResult result, Bundle bundle) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the fragment was removed while the request was pending, its
                                // views and getActivity() can no longer be used, so the result is
                                // dropped.
                                if (!isAdded()) {
                                    return;
                                }
                                // The button is restored on both outcomes. On success, the
                                // countdown's first message disables it again right away.
                                sendCodeButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                                sendCodeButton.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                                if (result.isOK()) {
                                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_send_verification_code_suc")));

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.arg1 = 60;
                                    // Starts the countdown at 60 seconds. sendMessage queues the
                                    // first tick on the main looper instead of running it inline.
                                    handler.sendMessage(msg);
                                } else {
                                    MessageDialog.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });

        nextButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_finish"));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked again because the user can edit it after the code was
                // sent.
                if(GardaTroUtils.isNullOrEmpty(phoneInput.getText().toString()) || !phoneInput.getText().toString().matches(PHONE_PATTERN)) {
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_sign_invaild_phone")));
                    return;
                }
                // The code is only checked for being non-empty here; bindPhone's result decides
                // whether it is correct.
                if (GardaTroUtils.isNullOrEmpty(verCodeInput.getText().toString())) {
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_invaild_ver_code")));
                    return;
                }

                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                loadingDialog.show();
                final Activity activity = getActivity();
                GardaTroCore.instance().bindPhone(getActivity(), phoneInput.getText().toString(), verCodeInput.getText().toString(), new HttpCallbacks.ResultCallback() {
                    @Override
                    public void onResult(final GardaTroResult result, Bundle bundle) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is dismissed before the isAdded check so that it
                                // never stays on screen after the fragment detaches.
                                loadingDialog.dismiss();
                                if (!isAdded()) {
                                    return;
                                }
                                if (result.isOK()) {
                                    // Updates the shared user record so the rest of the SDK sees
                                    // the new mobile number and an IsTrial value of 0.
                                    GardaTroConfig.user.setMobile(phoneInput.getText().toString());
                                    GardaTroConfig.user.setIsTrial(0);
                                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_user_center_bind_phone_success")));
                                    getActivity().onBackPressed();
                                } else {
                                    MessageDialog.showMessage(getActivity(), result.getMsg());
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
        // Removes pending countdown ticks so the Handler does not touch the button of a detached
        // fragment.
        if (true == handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        super.onDetach();
    }
}
