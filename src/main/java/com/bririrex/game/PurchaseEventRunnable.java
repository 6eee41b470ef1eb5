package com.bririrex.game;

import android.util.Log;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.ss.android.common.lib.EventUtils;

final class PurchaseEventRunnable implements Runnable {
    private final GardaTroPayInfo payInfo;
    private final int pay;

    PurchaseEventRunnable(PayReportCallbackDelegate payReportCallbackDelegate, GardaTroPayInfo payInfo, int pay) {
        this.payInfo = payInfo;
        this.pay = pay;
    }

    @Override
    public final void run() {
        EventUtils.setPurchase("coin", payInfo.getGoodsName(), payInfo.getGoodsId(),
                payInfo.getCount(), "weixin_scan_pay", "RMB", true, pay / 100);
        Log.i("toutiao", "toutiao pay success " + pay);
    }
}
