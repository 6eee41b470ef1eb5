/*
 * Shows the registration agreement layout and leaves it through the host activity's back handling
 * when its back view is tapped.
 */
package com.gardatro.sdk.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;

/**
 * 注册协议
 */
public class GardaTroAgreementFragment extends GardaTroBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_agreement"), container, false);
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_agreement_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the activity, so whichever screen it restores on back
                // reappears.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
