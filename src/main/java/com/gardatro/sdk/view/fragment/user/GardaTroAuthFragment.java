/*
 * Collects a real name and an id number and submits them through GardaTroCore.realName. Empty
 * fields stop with a notice before any request is made. While the request runs, a loading dialog
 * is shown. On success a message appears and the host activity finishes; on failure the server's
 * message appears and the form stays. The close view finishes the activity without submitting.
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
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 实名认证: name and id number; closes on success.
 */
public class GardaTroAuthFragment extends GardaTroBaseFragment {

    EditText nameEdit;
    EditText idEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_auth"), container, false);
        nameEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_auth_name"));
        idEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_auth_id"));
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_auth_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity instead of going back, so closing ends this flow.
                getActivity().finish();
            }
        });
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_auth_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, and the id number gets no format check.
                if (GardaTroUtils.isNullOrEmpty(nameEdit.getText().toString()) || GardaTroUtils.isNullOrEmpty(idEdit.getText().toString())) {
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_auth_empty")));
                    return;
                }
                // Held in a final local so the callback can still reach the activity after
                // getActivity would return null.
                final android.app.Activity activity = getActivity();
                final LoadingDialog loadingDialog = LoadingDialog.create(activity);
                // Unlike the login screen, this dialog is left cancelable.
                loadingDialog.show();
                // The texts are read again here, so they are the same values just checked above.
                GardaTroCore.instance().realName(nameEdit.getText().toString(), idEdit.getText().toString(), new HttpCallbacks.ResultCallback() {
                    @Override
                    public void onResult(GardaTroResult result, Bundle data) {
                        loadingDialog.dismiss();
                        if (result.isOK()) {
                            MessageDialog.showMessage(activity, activity.getString(GardaTroResourceUtil.getString(activity, "ly_auth_success")));
                            // finish is posted to the UI thread, so it runs there whatever thread
                            // delivers onResult.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                }
                            });
                        } else {
                            MessageDialog.showMessage(activity, result.getMsg());
                        }
                    }
                });
            }
        });
        return view;
    }
}
