/*
 * Runs the forgotten-password screen: the user enters a phone number, requests a verification code
 * through GardaTroCore.sendAuthCode, then submits the code to verifyCode before the host activity
 * moves to the new-password step. onCreateView inflates the layout, looks up every view by
 * resource name, prefills the phone from the stored "uname" preference and wires all click
 * listeners. After a code is sent successfully, a main-looper Handler runs a 60-second countdown
 * on the send button by re-posting what=1 messages to itself. onDetach clears any pending tick so
 * the chain stops.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

public class GardaTroForgetPwdFragment extends GardaTroBaseFragment
{
    private ImageView backButton;
    EditText phoneInput;
    private ImageView phoneClear;
    Button sendCodeButton;
    ProgressBar sendCodeProgress;
    EditText verCodeInput;
    private ImageView verCodeClear;
    private Button nextStepButton;
    /**
     * Created in onCreateView and used by the send callback and onDetach, so onDetach depends on
     * onCreateView having run first.
     */
    Handler countdownHandler;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle)
    {
        // Layout and view ids are resolved by name at runtime through GardaTroResourceUtil.
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = layoutInflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_forget_pwd_layout"), viewGroup, false);

        backButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_back"));
        phoneInput = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone"));
        sendCodeButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_btn"));
        sendCodeProgress = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_obtain_ver_code_progress"));
        verCodeInput = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode"));
        phoneClear = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_phone_clear"));
        verCodeClear = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_vercode_clear"));
        nextStepButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_ver_next_step"));

        // Counts down the seconds left before a new code may be requested
        countdownHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public final void handleMessage(Message msg)
            {
                // Only what == 1 is handled, and every other message is ignored. arg1 carries the
                // seconds still remaining.
                if (1 == msg.what)
                {
                    // Starting from 60, the button shows 60, 59, … 1 at one-second intervals. The
                    // message carrying 0 re-enables it with the re-send text.
                    if (msg.arg1 > 0)
                    {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(msg.arg1 + "");

                        // A fresh Message is built for each tick because the received one is
                        // recycled by the Looper once handleMessage returns.
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = msg.arg1 - 1;
                        countdownHandler.sendMessageDelayed(message, 1000);
                    }
                    else
                    {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(GardaTroResourceUtil.getString(getActivity(), "ly_forget_pwd_re_send"));
                    }
                }
            }
        };

        // The empty-string default means the field stays blank when no name was saved.
        String phone = GardaTroSharedPUtils.getString(getActivity(), "uname", "");
        if (!GardaTroUtils.isNullOrEmpty(phone))
        {
            phoneInput.setText(phone);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                phoneInput.setText("");
            }
        });

        verCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                verCodeInput.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Focus moves to the code field so the user can type the code as soon as it
                // arrives.
                verCodeInput.requestFocus();

                // The button is disabled and blanked while the spinner shows, which blocks
                // repeated requests until the response comes back.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText("");
                sendCodeProgress.setVisibility(View.VISIBLE);
                // The number is sent exactly as typed, with no length check here. That check
                // happens only on the next-step button.
                GardaTroCore.instance().sendAuthCode(getActivity(),
                        phoneInput.getText().toString(), 2, new HttpCallbacks.ResultCallback()
                        {
                            @Override
                            public final void onResult(GardaTroResult result, Bundle bundle)
                            {
                                // The response can arrive after the fragment has been detached,
                                // and without this guard getActivity() could return null below.
                                if (!isAdded())
                                {
                                    return;
                                }
                                // The reset is posted to the UI thread. On success the countdown
                                // message is queued on the same main looper after this runnable,
                                // so the button is first reset and then disabled again at 60.
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        sendCodeButton.setText(GardaTroResourceUtil
                                                .getString(getActivity(),"ly_forget_pwd_re_send"));
                                        sendCodeButton.setEnabled(true);
                                        sendCodeProgress.setVisibility(View.GONE);
                                    }
                                });

                                // On failure the button stays enabled with the re-send text and no
                                // countdown starts, so the user can retry immediately.
                                if (result.isOK())
                                {
                                    MessageDialog.showMessage(
                                            getActivity(), getString(GardaTroResourceUtil
                                                    .getString(getActivity(),"ly_forget_pwd_send_verification_code_suc")));

                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = 60;
                                    countdownHandler.sendMessage(message);
                                }
                                else
                                {
                                    MessageDialog.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                String shPhone = phoneInput.getText().toString();
                // The phone length must lie within the configured minimum and maximum, inclusive.
                // With limits of 6 and 11, for example, a 5-character entry shows the configured
                // tip and stops here.
                if (shPhone.length() < GardaTroConfig.user.getUserLimit().getUnameLenMin()
                        || shPhone.length() > GardaTroConfig.user.getUserLimit().getUnameLenMax())
                {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getUnameTip());
                }
                else if (GardaTroUtils.isNullOrEmpty(verCodeInput.getText().toString()))
                {
                    // Reached only after the phone length passes. The code is checked only for
                    // being non-empty, not for its format.
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil
                            .getString(getActivity(), "ly_forget_pwd_invaild_ver_code")));
                }
                else
                {
                    // The dialog blocks further input while verification is in flight. The
                    // callback dismisses it before branching, so both outcomes close it.
                    final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                    loadingDialog.show();

                    // The phone and code are read again from the fields at click time and sent
                    // with the same 2 used when the code was requested.
                    GardaTroCore.instance().verifyCode(getActivity(),
                            phoneInput.getText().toString(),
                            verCodeInput.getText().toString(), 2,
                            new HttpCallbacks.ResultCallback()
                            {
                                @Override
                                public void onResult(GardaTroResult result, Bundle bundle)
                                {
                                    loadingDialog.dismiss();
                                    if (result.isOK())
                                    {
                                        // The cast assumes the host is GardaTroMainActivity. Any
                                        // other host throws ClassCastException.
                                        GardaTroMainActivity activity = (GardaTroMainActivity) getActivity();
                                        // The texts are read once more when the callback runs, so
                                        // the host receives whatever the fields hold at that
                                        // moment.
                                        activity.goToInputPwdFragment(phoneInput.getText().toString(),
                                                verCodeInput.getText().toString());                                    }
                                    else
                                    {
                                        // The user stays on this screen with both fields unchanged
                                        // and can correct the code and retry.
                                        MessageDialog.showMessage(getActivity(), result.getMsg());
                                    }
                                }
                            });
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach()
    {
        // Removing pending what=1 messages breaks the self-reposting chain. Otherwise ticks would
        // keep updating sendCodeButton after the fragment has left its activity.
        if (countdownHandler.hasMessages(1))
        {
            countdownHandler.removeMessages(1);
        }

        // Cleanup happens before the superclass detach so no tick can run against a detached
        // fragment.
        super.onDetach();
    }
}
