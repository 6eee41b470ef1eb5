/*
 * Lets a user sign in with an account name and a password. Hints come from the shared user limits,
 * and the name field is prefilled from the last stored name. The sign-in button checks both fields
 * for emptiness, then calls GardaTroCore.login behind a non-cancelable loading dialog. On success
 * the name is saved and the result goes to GardaTroMainActivity.updateUser. The other links open
 * the forget-password and sign-in screens through the same activity.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 账号密码登录
 */
public class GardaTroAccountLoginFragment extends GardaTroBaseFragment {

    /**
     * Set by GardaTroMainActivity.goToAccountLoginFragment before the view is created.
     */
    public static boolean isShowBack = false;

    /**
     * Kept as fields so that the button listener reads the current text at click time.
     */
    EditText nameEdit;
    EditText pwdEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_account_login"), container, false);
        View back = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_back"));
        nameEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_name"));
        pwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_pwd"));
        // The static flag is read only here, at view creation, so changing it later does not
        // affect a screen already shown.
        back.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The same tips serve as the warnings below, so the server's rules appear both as hints
        // and as errors.
        nameEdit.setHint(GardaTroConfig.user.getUserLimit().getUnameTip());
        pwdEdit.setHint(GardaTroConfig.user.getUserLimit().getPwdTip());
        // Prefills the name saved by the last successful login; the field is empty on first use.
        nameEdit.setText(GardaTroSharedPUtils.getString(getActivity(), "uname", ""));

        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                // Only emptiness, including whitespace-only input, is checked; the UserLimit
                // length bounds are not applied here.
                if (GardaTroUtils.isNullOrEmpty(name)) {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getUnameTip());
                } else if (GardaTroUtils.isNullOrEmpty(pwd)) {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());
                } else {
                    // Captured before the request so the callback can still reach the activity,
                    // because getActivity returns null once the fragment is detached.
                    final GardaTroMainActivity activity = (GardaTroMainActivity) getActivity();
                    final LoadingDialog loadingDialog = LoadingDialog.create(activity);
                    // Non-cancelable, so the user cannot start a second login while one is in
                    // flight.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    GardaTroCore.instance().login(name, pwd, new HttpCallbacks.ResultCallback() {
                        @Override
                        public void onResult(GardaTroResult result, Bundle data) {
                            // Dismissed first, for both outcomes.
                            loadingDialog.dismiss();
                            if (result.isOK()) {
                                // The name is kept both in memory and in preferences; the stored
                                // copy feeds the prefill the next time the view is created.
                                GardaTroMainActivity.mLastLoginAccount = name;
                                GardaTroSharedPUtils.putString(activity, "uname", name);
                                // The raw result and data bundle are passed on, and the activity
                                // turns them into the logged-in user.
                                activity.updateUser(result, data);
                            } else {
                                // The server's message is shown as is, and the inputs stay filled
                                // in for a retry.
                                MessageDialog.showMessage(activity, result.getMsg());
                            }
                        }
                    });
                }
            }
        });
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_forget")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity) getActivity()).goToForgetPwdFragment();
            }
        });
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_account_login_sign")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity) getActivity()).goToSignInFragment();
            }
        });
        return view;
    }
}
