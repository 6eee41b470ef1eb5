package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.MessageDialog;

/**
 * Trial account (fast join) or account login entry.
 */
public class PelriTecFastJoinFragment extends PelriTecBaseFragment {

    private TextView accountMessageView;

    /**
     * Static, so it is shared by every instance and must be set before the view is created. While
     * false, the back button is hidden.
     */
    public static boolean isVisibility = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join"), container, false);
        ImageView back = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_btn_fast_back"));
        if(!isVisibility) {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        accountMessageView = (TextView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_text_account_messages"));
        // Fills the message area with the text stored under the "loginmsg" key.
        new PelriTecKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(accountMessageView);

        view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_btn_fast_join")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Not cancelable, so the user cannot dismiss it while the trial account request
                // runs. The callback dismisses it for both outcomes.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                PelriTecCore.instance().trialAccount(getActivity(), null, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, final Bundle extraData) {
                        loadingDialog.dismiss();
                        if (result.isOK()) {
                            // cid is cleared before the user is updated, so the update never sees
                            // a previous value.
                            PelriTecMainActivity.cid = "";
                            ((PelriTecMainActivity)getActivity()).updateUser(result, extraData);
                        } else {
                            MessageDialog.showMessage(getActivity(), result.getMsg());
                        }
                    }
                });
            }
        });


        // Account login goes through getInitInfo on the activity rather than opening a login
        // screen directly.
        view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_btn_account_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity)getActivity()).getInitInfo();
            }
        });

        return view;
    }
}
