/*
 * Shows a prompt screen with two exits. Back goes through the activity's back handling, and the
 * bind button opens the guest-bind screen in the host activity.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;

/**
 * Asks a trial user to bind a phone before setting a password.
 */
public class GardaTroGuideBindFragment extends GardaTroBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and the ids are looked up by name at runtime, so these strings must match the
        // resource names exactly.
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_guide_bind"), container, false);
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_guide_bind_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed lets the activity decide which screen comes back, rather than this
                // fragment choosing one.
                getActivity().onBackPressed();
            }
        });
        // The cast needs the host to be a GardaTroMainActivity; any other host throws
        // ClassCastException when the button is clicked.
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_guide_bind_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GardaTroMainActivity) getActivity()).goToGuestBindFragment();
            }
        });
        return view;
    }
}
