/*
 * Inflates a notice screen whose body text is filled by GardaTroKeFuMessages under the "prohibit"
 * key, and whose single button closes the whole hosting activity rather than just removing the
 * fragment.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardatro.sdk.utils.GardaTroKeFuMessages;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;

/**
 * 账号被封提示
 * 继承GardaTroBaseFragment
 */
public class GardaTroProhibitFragment extends GardaTroBaseFragment {
    private TextView bodyText;
    private Button agreeButton;
    /**
     * Static, so its value is shared by every instance and outlives any single fragment.
     */
    public static boolean isVisibility=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime, so renaming these resources breaks
        // the lookup; attachToRoot is false because the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_prohibit"), container, false);
        bodyText = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_prohibit_body"));

        // Runs after bodyText is found, since the message helper writes into that view.
        new GardaTroKeFuMessages(getActivity(),"prohibit").setKeFuMessages(bodyText);

        agreeButton = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_prohibit_agree"));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity, so anything else it hosts closes too.
                getActivity().finish();
            }
        });

        return view;
    }
}
