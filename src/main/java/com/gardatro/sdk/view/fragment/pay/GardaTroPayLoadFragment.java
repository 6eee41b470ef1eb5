/*
 * Inflates a static waiting layout for a running payment. It holds no state and sets no listeners,
 * so the host activity handles progress and results.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;

/**
 * 支付等待界面：支付进行时显示
 */
public class GardaTroPayLoadFragment extends GardaTroBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_pay_load_layout"), container, false);
    }
}
