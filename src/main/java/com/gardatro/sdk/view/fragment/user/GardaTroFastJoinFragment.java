/*
 * Entry screen that offers either a one-tap trial account or a switch to account login. The back
 * arrow is visible only when the static switchLogin flag is true at the moment the view is
 * created. The trial button shows a loading dialog that cannot be cancelled, calls
 * GardaTroCore.trialAccount, and on success clears the static GardaTroMainActivity.cid and passes
 * the result to the host's updateUser. The login button hands control to the host's getInitInfo.
 * Both buttons cast getActivity() to GardaTroMainActivity, so the fragment must be hosted there.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.utils.GardaTroKeFuMessages;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * Trial account (fast join) or account login entry.
 */
public class GardaTroFastJoinFragment extends GardaTroBaseFragment {

    private TextView accountMessageView;

    /**
     * Static, so it is shared by every instance; it is read only in onCreateView.
     */
    public static boolean switchLogin = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join"), container, false);
        ImageView back = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_btn_fast_back"));
        // Without switchLogin there is no earlier screen to return to, so the back arrow is
        // hidden; its listener is still attached.
        if(!switchLogin) {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        accountMessageView = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_text_account_messages"));
        // Fills the message area with the "loginmsg" entries through GardaTroKeFuMessages.
        new GardaTroKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(accountMessageView);

        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_btn_fast_join")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Made non-cancelable so the user cannot dismiss it and act again while the trial
                // request is pending.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                GardaTroCore.instance().trialAccount(getActivity(), null, new HttpCallbacks.ResultCallback() {
                    @Override
                    public void onResult(final GardaTroResult result, final Bundle extraData) {
                        loadingDialog.dismiss();
                        if (result.isOK()) {
                            // cid is reset before updateUser so the host sees an empty value when
                            // it processes the new trial user.
                            GardaTroMainActivity.cid = "";
                            ((GardaTroMainActivity)getActivity()).updateUser(result, extraData);
                        } else {
                            // On failure the server's message is shown and the screen stays as it
                            // is.
                            MessageDialog.showMessage(getActivity(), result.getMsg());
                        }
                    }
                });
            }
        });


        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_btn_account_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity)getActivity()).getInitInfo();
            }
        });

        return view;
    }
}
