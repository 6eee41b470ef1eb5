/*
 * Menu shown to a user who is not logged in, with three choices: play on a trial account, sign up,
 * or log in. The trial button shows a loading dialog that cannot be cancelled and calls the
 * two-argument trialAccount overload. On success it hands the result to the host's updateUser and
 * then opens the welcome fragment with LOGIN_USER; on failure it shows the server message. Sign-up
 * and login only delegate navigation to GardaTroMainActivity, which every handler casts
 * getActivity() to, so the fragment must be hosted there.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 未登录试玩
 * @see GardaTroFastJoinFragment
 */
public class GardaTroFastJoinMenuFragment extends GardaTroBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join_layout"), container, false);
        View fastJoinButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_fast_join_btn"));
        View fastJoinSign = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_fast_join_sign"));
        View fastJoinLogin = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_fast_join_login"));
        fastJoinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Non-cancelable so the menu cannot be used while the trial request is still
                // running.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                HttpCallbacks.ResultCallback trialCallback = new HttpCallbacks.ResultCallback() {

                    @Override
                    public void onResult(final GardaTroResult result, final Bundle extraData) {
                        // The dialog is dismissed first so it goes away on both success and
                        // failure.
                        loadingDialog.dismiss();
                        if (result.isOK()) {
                            ((GardaTroMainActivity) getActivity()).updateUser(result, extraData);
                            ((GardaTroMainActivity) getActivity()).goToWelcomeFragment(GardaTroWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                        } else {
                            MessageDialog.showMessage(getActivity(), result.getMsg());
                        }

                    }
                };

                // Unlike the fast-join screen, this uses the overload without the extra null
                // argument.
                GardaTroCore.instance().trialAccount(getActivity(), trialCallback);
            }
        });

        // Opens the sign-up screen through the host activity.
        fastJoinSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity) getActivity()).goToSignInFragment();
            }
        });

        // Opens account login with false as its argument; the host decides what that flag changes.
        fastJoinLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity) getActivity()).goToAccountLoginFragment(false);

            }
        });


        return view;
    }
}
