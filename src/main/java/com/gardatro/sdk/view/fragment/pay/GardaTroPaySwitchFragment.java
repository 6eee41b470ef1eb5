/*
 * Reuses the parent checkout screen unchanged, then fills in its rebate line and makes it visible.
 * Channel buttons and the payment flow behave as in the parent.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatro.sdk.utils.GardaTroResourceUtil;

/**
 * 特殊支付界面（"tencent"）：与支付界面相同，另外显示返利
 */
public class GardaTroPaySwitchFragment extends GardaTroPayFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView rebate = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_pay_rebate"));
        // getInt returns 0 when "rebate" is absent, so the line then shows a zero rebate.
        rebate.setText(getString(GardaTroResourceUtil.getString(getActivity(), "ly_pay_rebate"), getArguments().getInt("rebate")));
        rebate.setVisibility(View.VISIBLE);
        return view;
    }
}
