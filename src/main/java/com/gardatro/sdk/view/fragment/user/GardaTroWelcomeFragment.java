/*
 * Shows a greeting with the signed-in user's name. About 1.5 seconds later, on the main thread, it
 * hands that user's uid, name and token to the game's callback and finishes the host activity. The
 * delay is a single posted Runnable that onDestroyView withdraws, so a view torn down before it
 * runs sends no login answer and finishes nothing.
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

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;

/**
 * Greets the signed-in user, then ends the login: code 2 with the user to the game, and the
 * activity closes.
 */
public class GardaTroWelcomeFragment extends GardaTroBaseFragment {

    public enum GOTO_GAME_TYPE {
        LOGIN_USER
    }

    /**
     * In milliseconds, used as the postDelayed delay in onCreateView.
     */
    static final long WELCOME_DELAY = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable enterGame = new Runnable() {
        @Override
        public void run() {
            // Copies the three fields into a new GardaTroUserInfo instead of handing out
            // GardaTroConfig.user itself.
            GardaTroMainActivity activity = (GardaTroMainActivity) getActivity();
            GardaTroUserInfo info = new GardaTroUserInfo();
            info.setUid(GardaTroConfig.user.getUid());
            info.setUserName(GardaTroConfig.user.getUserName());
            info.setToken(GardaTroConfig.user.getToken());
            // With no callback set, the activity still finishes, so the login ends without any
            // answer reaching the game.
            if (GardaTroMainActivity.callBack != null) {
                GardaTroMainActivity.callBack.callBack(GardaTroGameSDKStatusCode.CODE_LOGIN_SUCC, info);
            }
            activity.finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // GardaTroConfig.user must already be set when the view is built, because its user name
        // fills the greeting's format string.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_welcome"), container, false);
        ((TextView) view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_welcome_name")))
                .setText(getString(GardaTroResourceUtil.getString(getActivity(), "ly_welcome"), GardaTroConfig.user.getUserName()));
        handler.postDelayed(enterGame, WELCOME_DELAY);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending post keeps enterGame from running after the view is gone, when
        // getActivity() may return null.
        handler.removeCallbacks(enterGame);
        super.onDestroyView();
    }
}
