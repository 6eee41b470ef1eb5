package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.MessageDialog;

/**
 * 未登录试玩
 * @see PelriTecFastJoinFragment
 */
public class PelriTecFastJoinFragment1 extends PelriTecBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Offers three entries: play as a trial account, sign up, or log in with an existing
        // account.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join_layout"), container, false);
        View fastJoinButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_btn"));
        View fastJoinSign = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_sign"));
        View fastJoinLogin = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_login"));
        fastJoinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Not cancelable, so the trial request cannot be abandoned from the dialog. The
                // callback dismisses it either way.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // On success the user is stored before navigating, so the welcome screen opens
                // with the new account. On failure the screen stays and shows the server message.
                PelriTecDelegate.ResultCallback signPhoneCallback = new PelriTecDelegate.ResultCallback() {

                    @Override
                    public void onResult(final PelriTecResult result, final Bundle extraData) {
                        loadingDialog.dismiss();
                        if (result.isOK()) {
                            ((PelriTecMainActivity) getActivity()).updateUser(result, extraData);
                            ((PelriTecMainActivity) getActivity()).goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                        } else {
                            MessageDialog.showMessage(getActivity(), result.getMsg());
                        }

                    }
                };

                PelriTecCore.instance().trialAccount(getActivity(), signPhoneCallback);
            }
        });

        fastJoinSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToSignInFragment();
            }
        });

        fastJoinLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToAccountLoginFragment(false);

            }
        });


        return view;
    }
}
