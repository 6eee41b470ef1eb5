package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
    {
        View localView = paramLayoutInflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_user_center_layout"), paramViewGroup, false);
        this.usernameText = ((TextView)localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_username")));
        this.guestIcon = ((ImageView)localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_guest_icon")));
        this.bindOrChangeView = localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_bind_or_change"));
        this.changePwdView = localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_change_pwd"));
        this.logoutView = localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_logout"));
        this.closeIcon = ((ImageView)localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_colse")));
        this.phoneText = ((TextView)localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_phone_text")));
        this.messagesText = ((TextView)localView.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_user_center_MessagesText")));
        new GardaTroKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(this.messagesText);
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (GardaTroConfig.isSupportLogout) {
            this.logoutView.setVisibility(0);
        } else {
            this.logoutView.setVisibility(8);
        }
        return localView;
    }

    /**
     * Listeners and labels are set here rather than in onCreateView. This way, returning from the
     * bind, unbind or reset screens shows the updated user state.
     */
    public void onResume()
    {
        int i = 0;
        String str1 = GardaTroConfig.user.getUserName();
        String str2 = str1;
        // 用户名过长时只显示首尾各 5 个字符
        if (str1.length() > 11) {
            str2 = str1.substring(0, 5) + "..." + str1.substring(str1.length() - 5, str1.length());
        }
        this.usernameText.setText(str2);
        // This is the same bound test that the bind/unbind click handler uses to pick a screen.
        if ((GardaTroConfig.user.hasBindMobile()) || (GardaTroConfig.user.getFlag() == 1)) {
            this.phoneText.setText("解除手机号绑定");
        }
        ImageView localImageView = this.guestIcon;
        if (!GardaTroConfig.user.isTrial()) {
            // Trial users see the guest icon (0, VISIBLE). Other users get 4 (INVISIBLE), which
            // keeps the icon's layout space.
            i = 4;
        }
        localImageView.setVisibility(i);
        if (!GardaTroConfig.user.isTrial()) {
            this.changePwdView.setVisibility(0);
        } else {
            this.changePwdView.setVisibility(8);
        }
        this.bindOrChangeView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                // When not bound, trial users go to guest binding and other users to normal
                // binding. When bound, the unbind screen opens.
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
            public void onClick(View paramView)
            {
                // Trial users are routed to the guide-bind screen instead of a password reset.
                if (!GardaTroConfig.user.isTrial()) {
                    ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToResetPwdFragment();
                } else {
                    ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToGuideBindFragment();
                }
            }
        });
        this.logoutView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                final LoadingDialog localLoadingDialog = LoadingDialog.create(GardaTroUserCenterFragment.this.getActivity());
                // The dialog cannot be cancelled, so the user cannot leave while logout is in
                // flight.
                localLoadingDialog.setCancelable(false);
                localLoadingDialog.show();
                GardaTroCore.instance().logout(new HttpCallbacks.ResultCallback()
                {
                    public void onResult(GardaTroResult paramGardaTroResult, Bundle paramBundle)
                    {
                        // The local token and user are cleared whatever result the logout returns.
                        localLoadingDialog.dismiss();
                        GardaTroSharedPUtils.remove(GardaTroUserCenterFragment.this.getActivity(), "token");
                        GardaTroConfig.user.logout();
                        // Hiding the float, notifying the host and switching fragments touch UI,
                        // so they run on the UI thread.
                        GardaTroUserCenterFragment.this.getActivity().runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                GardaTroSdk.getInstance().hideFloat(GardaTroUserCenterFragment.this.getActivity());
                                // The host is notified with code 3 only when a callback has been
                                // registered.
                                if (GardaTroMainActivity.callBack != null) {
                                    GardaTroMainActivity.callBack.callBack(3, null);
                                }
                                ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).goToFastJoinFragment();
                            }
                        });
                    }
                });
            }
        });
        // Close finishes the whole activity instead of going back one screen.
        this.closeIcon.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                ((GardaTroMainActivity)GardaTroUserCenterFragment.this.getActivity()).finish();
            }
        });
        super.onResume();
    }
}
