/*
 * Builds the checkout screen from the pay info in the arguments and starts a payment when a
 * channel button is tapped. The tapped button's tag selects the payment class, which is created by
 * reflection. The host GardaTroPayActivity then switches to its loading screen and receives the
 * result through payCallBack. A special pay puts its own name under "payChannel" in the arguments,
 * which is forwarded as the order type.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.interfaces.IGardaTroPayment;
import com.gardatro.sdk.utils.GardaTroLog;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseFragment;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

import java.util.Locale;

/**
 * 支付界面：商品、金额和支付方式
 * <p>
 * Each channel button's tag is "payChannel:payChannelType"; the channel names the payment class
 * com.gardatro.sdk.payment.GardaTro + CHANNEL, whose answer goes to GardaTroPayActivity.payCallBack.
 */
public class GardaTroPayFragment extends GardaTroBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(GardaTroResourceUtil.getLayout(getActivity(), "ly_fragment_pay_layout"), container, false);
        // Precondition: the arguments must hold a GardaTroPayInfo under "info", because the lines
        // below read it right away.
        final GardaTroPayInfo payInfo = (GardaTroPayInfo) getArguments().getSerializable("info");
        // money is in fen
        ((TextView) view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_pay_goods_name")))
                .setText(getString(GardaTroResourceUtil.getString(getActivity(), "ly_pay_goods"), payInfo.getGoodsName()));
        ((TextView) view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_pay_money")))
                .setText(getString(GardaTroResourceUtil.getString(getActivity(), "ly_pay_money"),
                        String.format(Locale.US, "%.2f", payInfo.getMoney() / 100.0)));
        view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_pay_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Every direct child of the channel container becomes a pay button, so each child needs a
        // tag of the form channel:type.
        ViewGroup channels = view.findViewById(GardaTroResourceUtil.getId(getActivity(), "ly_pay_channels"));
        for (int i = 0; i < channels.getChildCount(); i++) {
            channels.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag "abc:1" gives channel "abc" and type "1". The tag must contain a
                    // colon so that channel[1] exists.
                    String[] channel = String.valueOf(v.getTag()).split(":");
                    pay(payInfo, channel[0], channel[1]);
                }
            });
        }
        return view;
    }

    private void pay(GardaTroPayInfo payInfo, String payChannel, String payChannelType) {
        // The cast requires the host to be GardaTroPayActivity, because both the error path and
        // the result path call its methods.
        final GardaTroPayActivity activity = (GardaTroPayActivity) getActivity();
        Bundle args = new Bundle();
        args.putString("payChannel", payChannel);
        args.putString("payChannelType", payChannelType);
        // A special pay ("tencent") orders under its own name; a normal pay sends "".
        args.putString("orderType", getArguments().getString("payChannel", ""));
        IGardaTroPayment payment;
        try {
            // The class name uses the upper-cased channel, so "abc" loads
            // com.gardatro.sdk.payment.GardaTroABC. Locale.US keeps the case mapping independent
            // of the device language.
            payment = (IGardaTroPayment) Class.forName("com.gardatro.sdk.payment.GardaTro"
                    + payChannel.toUpperCase(Locale.US)).newInstance();
        } catch (Exception e) {
            // Any failure to find, create or cast the class reports a pay error to the activity
            // and leaves the checkout screen in place.
            GardaTroLog.e("no payment for " + payChannel);
            activity.payCallBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")));
            return;
        }
        // The activity switches to the loading screen only after the class has loaded, and before
        // the channel starts working.
        activity.gotoPayLoadFragment();
        // The wrapper forwards every code and extra unchanged, so channel results reach the
        // activity the same way as the load error above.
        payment.pay(activity, payInfo, args, new IGardaTroListener() {
            @Override
            public void callBack(int code, Object extra) {
                activity.payCallBack(code, extra);
            }
        });
    }
}
