/*
 * Collects a new password twice and checks its length against the user limits from GardaTroConfig.
 * If both entries match, it submits the password while a loading dialog is shown. The title, the
 * request and the success step are the hooks title, submit and done, which subclasses override to
 * reuse the same form. By default they reset the password with the phone and code kept on the host
 * activity, then open account login. The result comes back through a callback that hops to the UI
 * thread before showing the server's message or calling done.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.LoadingDialog;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * 忘记密码-设置新密码, after the code of the phone was verified; account login follows.
 */
public class GardaTroInputPwdFragment extends GardaTroBaseFragment {

    /**
     * Both fields are assigned in onCreateView and read later, at click time, by the finish
     * handler.
     */
    EditText pwdEdit;
    EditText repeatEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_input_pwd"), container, false);
        ((TextView) view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_title"))).setText(title());
        pwdEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_input_pwd_new"));
        repeatEdit = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_input_pwd_repeat"));
        // The hint is the same pwdTip that is shown when the length check fails.
        pwdEdit.setHint(GardaTroConfig.user.getUserLimit().getPwdTip());
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_input_pwd_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_input_pwd_finish")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEdit.getText().toString();
                // The bounds are inclusive: with a minimum of 6 and a maximum of 20, lengths 6
                // through 20 pass. Only the first field is length-checked; the repeat field just
                // has to equal it exactly.
                if (pwd.length() < GardaTroConfig.user.getUserLimit().getPwdLenMin()
                        || pwd.length() > GardaTroConfig.user.getUserLimit().getPwdLenMax()) {
                    MessageDialog.showMessage(getActivity(), GardaTroConfig.user.getUserLimit().getPwdTip());
                } else if (!pwd.equals(repeatEdit.getText().toString())) {
                    MessageDialog.showMessage(getActivity(), getString(GardaTroResourceUtil.getString(getActivity(), "ly_reset_pwd_different_pwd")));
                } else {
                    // The cast needs a GardaTroMainActivity host, because submit and done read its
                    // verified phone and code and call its navigation.
                    final GardaTroMainActivity activity = (GardaTroMainActivity) getActivity();
                    final LoadingDialog loadingDialog = LoadingDialog.create(activity);
                    loadingDialog.show();
                    submit(activity, pwd, new HttpCallbacks.ResultCallback() {
                        @Override
                        public void onResult(final GardaTroResult result, Bundle data) {
                            // The dialog is dismissed on whatever thread delivers the callback;
                            // only the result handling is posted to the UI thread.
                            loadingDialog.dismiss();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // result is final so the posted Runnable can read it; done
                                    // runs only when isOK is true.
                                    if (result.isOK()) {
                                        done(activity);
                                    } else {
                                        MessageDialog.showMessage(activity, result.getMsg());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * The subclass hook for the heading. It returns a string resource id, which setText resolves.
     */
    int title() {
        return GardaTroResourceUtil.getString(getActivity(), "ly_input_pwd_title");
    }

    /**
     * Relies on mLastVerPhone and mLastVerCode having been set by an earlier verification screen.
     * An override may send a different request, but it must still invoke the callback, or the
     * loading dialog stays on screen.
     */
    void submit(GardaTroMainActivity activity, String pwd, HttpCallbacks.ResultCallback callback) {
        GardaTroCore.instance().resetPwdByCode(activity.mLastVerPhone, activity.mLastVerCode, pwd, callback);
    }

    /**
     * Called only on the UI thread after a successful result. It shows the success message, then
     * replaces this screen with account login.
     */
    void done(GardaTroMainActivity activity) {
        MessageDialog.showMessage(activity, activity.getString(GardaTroResourceUtil.getString(activity, "ly_reset_pwd_success")));
        activity.goToAccountLoginFragment(true);
    }
}
