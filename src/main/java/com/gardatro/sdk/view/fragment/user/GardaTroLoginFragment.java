/*
 * Shows the last stored user name and, after a fixed delay, tries to sign in with the token kept
 * in shared preferences. The delay is a Handler post, so pressing switch or destroying the view
 * removes the pending attempt before it runs. A missing or refused token leads to account login,
 * and a refused one is also removed from storage. On success the result and data go to the
 * activity's updateUser.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 登录中: signs in with the stored token after a short wait, in which the user may switch account.
 * Without a token, or when the server refuses it, account login follows.
 */
public class GardaTroLoginFragment extends GardaTroBaseFragment {

    /**
     * Milliseconds to wait before the token login runs, which gives the user time to press switch.
     */
    static final long LOGIN_DELAY = 2000;

    /**
     * Bound to the main looper, so tokenLogin runs on the UI thread and may start fragment changes
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tokenLogin = new Runnable() {
        @Override
        public void run() {
            final GardaTroMainActivity activity = (GardaTroMainActivity) getActivity();
            // The empty default makes a missing key fall into the same branch as an empty token.
            String token = GardaTroSharedPUtils.getString(activity, "token", "");
            if (GardaTroUtils.isNullOrEmpty(token)) {
                activity.goToAccountLoginFragment(true);
                return;
            }
            GardaTroCore.instance().tokenLogin(token, new HttpCallbacks.ResultCallback() {
                @Override
                public void onResult(GardaTroResult result, Bundle data) {
                    if (result.isOK()) {
                        activity.updateUser(result, data);
                    } else {
                        // Because the refused token is removed, a later visit to this screen finds
                        // no token and goes straight to account login.
                        GardaTroSharedPUtils.remove(activity, "token");
                        MessageDialog.showMessage(activity, result.getMsg());
                        activity.goToAccountLoginFragment(true);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_login"), container, false);
        ((TextView) view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_login_account")))
                .setText(GardaTroSharedPUtils.getString(getActivity(), "uname", ""));
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_login_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the runnable first stops the delayed login from firing after the user
                // has chosen another account.
                handler.removeCallbacks(tokenLogin);
                ((GardaTroMainActivity) getActivity()).goToAccountLoginFragment(true);
            }
        });
        // Posted once per created view; onDestroyView removes it, so a recreated view does not run
        // an old attempt.
        handler.postDelayed(tokenLogin, LOGIN_DELAY);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this the runnable could run after the view is gone, when getActivity() may
        // return null.
        handler.removeCallbacks(tokenLogin);
        super.onDestroyView();
    }
}
