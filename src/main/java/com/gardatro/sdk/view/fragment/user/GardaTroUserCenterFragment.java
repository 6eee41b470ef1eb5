/*
 * Shows the signed-in account's name, binding state and actions, and routes taps to screen
 * switches on the host GardaTroMainActivity. onCreateView binds views once and sets the logout row
 * from GardaTroConfig; onResume reads GardaTroConfig.user for labels and visibility and reinstalls
 * the click listeners. Logout calls GardaTroCore, clears the stored token and the local user,
 * notifies GardaTroMainActivity.callBack, and switches to the fast-join screen.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroKeFuMessages;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;

/**
 * Account screen. Labels, visibility and click routing are rebuilt from GardaTroConfig.user on every
 * resume.
 */
public class GardaTroUserCenterFragment
        extends GardaTroBaseFragment
{
    private ImageView closeIcon;
    private View changePwdView;
    private View logoutView;
    private View bindOrChangeView;
    private TextView usernameText;
    private ImageView guestIcon;
    private TextView phoneText;
    private TextView messagesText;

    /**
     * Runs once per view creation; only the logout row's visibility and the message text are fixed
     * here, and everything else is left to onResume.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_user_center_layout"), container, false);
        this.usernameText = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_username"));
        this.guestIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_guest_icon"));
        this.bindOrChangeView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_bind_or_change"));
        this.changePwdView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_change_pwd"));
        this.logoutView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_logout"));
        this.closeIcon = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_colse"));
        this.phoneText = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_phone_text"));
        this.messagesText = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_MessagesText"));
        // Hands messagesText to GardaTroKeFuMessages, built with the loginmsg argument, to be
        // filled in.
        new GardaTroKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(this.messagesText);
        // isSupportLogout is read only here, so a change to it takes effect the next time the view
        // is created.
        if (GardaTroConfig.isSupportLogout) {
            this.logoutView.setVisibility(View.VISIBLE);
        } else {
            this.logoutView.setVisibility(View.GONE);
        }
        return view;
    }

    public void onResume()
    {
        int guestIconVisibility = View.VISIBLE;
        String userName = GardaTroConfig.user.getUserName();
        String shownName = userName;
        // 用户名过长时只显示首尾各 5 个字符
        if (userName.length() > 11) {
            shownName = userName.substring(0, 5) + "..." + userName.substring(userName.length() - 5, userName.length());
        }
        this.usernameText.setText(shownName);
        // The account counts as bound if a mobile is present or the flag is 1, and the same test
        // drives the click routing below. When neither holds, the label keeps its current text.
        if ((GardaTroConfig.user.hasBindMobile()) || (GardaTroConfig.user.getFlag() == 1)) {
            this.phoneText.setText("解除手机号绑定");
        }
        if (!GardaTroConfig.user.isTrial()) {
            // Trial users see the guest icon (VISIBLE). Other users get INVISIBLE, which
            // keeps the icon's layout space.
            guestIconVisibility = View.INVISIBLE;
        }
        this.guestIcon.setVisibility(guestIconVisibility);
        // For trial users the change-password row is set to GONE and removed from the layout,
        // unlike the guest icon above.
        if (!GardaTroConfig.user.isTrial()) {
            this.changePwdView.setVisibility(View.VISIBLE);
        } else {
            this.changePwdView.setVisibility(View.GONE);
        }
        // Listeners are reinstalled on every resume, so each tap reads GardaTroConfig.user at
        // click time. Each cast requires the host activity to be GardaTroMainActivity.
        this.bindOrChangeView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Unbound accounts go to a bind screen, using the guest variant for trial users;
                // bound accounts go to the unbind screen.
                if ((!GardaTroConfig.user.hasBindMobile()) && (GardaTroConfig.user.getFlag() != 1))
                {
                    if (GardaTroConfig.user.isTrial()) {
                        ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToGuestBindFragment();
                    } else {
                        ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToBindFragment();
                    }
                }
                else
                {
                    ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToUnBindFragment();
                }
            }
        });
        this.changePwdView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Non-trial users go to password reset; trial users, whose row onResume hides, are
                // routed to the guide-bind screen.
                if (!GardaTroConfig.user.isTrial()) {
                    ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToResetPwdFragment();
                } else {
                    ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToGuideBindFragment();
                }
            }
        });
        this.logoutView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final LoadingDialog loadingDialog = LoadingDialog.create(GardaTroUserCenterFragment.this.getActivity());
                // Not cancelable, so the user cannot dismiss it while the logout call is running.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                GardaTroCore.instance().logout(new HttpCallbacks.ResultCallback()
                {
                    public void onResult(GardaTroResult result, Bundle data)
                    {
                        // Local sign-out runs whatever the result is: the stored token is removed
                        // and the cached user is logged out even if the server call failed.
                        loadingDialog.dismiss();
                        GardaTroSharedPUtils.remove(GardaTroUserCenterFragment.this.getActivity(), "token");
                        GardaTroConfig.user.logout();
                        GardaTroUserCenterFragment.this.getActivity().runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                // On the UI thread, the floating view is hidden and
                                // CODE_LOGOUT_SUCC is reported through
                                // GardaTroMainActivity.callBack when one is set; then the
                                // fast-join screen is shown.
                                GardaTroSdk.getInstance().hideFloat(GardaTroUserCenterFragment.this.getActivity());
                                if (GardaTroMainActivity.callBack != null) {
                                    GardaTroMainActivity.callBack.callBack(GardaTroGameSDKStatusCode.CODE_LOGOUT_SUCC, null);
                                }
                                ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToFastJoinFragment();
                            }
                        });
                    }
                });
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Closing finishes the whole host activity instead of going back to a previous
                // fragment.
                GardaTroUserCenterFragment.this.getActivity().finish();
            }
        });
        super.onResume();
    }
}
