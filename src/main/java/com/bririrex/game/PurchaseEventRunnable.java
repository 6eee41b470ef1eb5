/*
 * Records a completed purchase with EventUtils, using the order's goods name, id and count and the
 * amount the server reported. PayReportCallbackDelegate posts it to the main thread.
 */
package com.bririrex.game;

import android.util.Log;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.ss.android.common.lib.EventUtils;

final class PurchaseEventRunnable implements Runnable {
    private final GardaTroPayInfo payInfo;
    private final int amount;

    PurchaseEventRunnable(PayReportCallbackDelegate payReportCallbackDelegate, GardaTroPayInfo payInfo, int amount) {
        this.payInfo = payInfo;
        this.amount = amount;
    }

    @Override
    public final void run() {
        // Integer division drops any remainder; for example, an amount of 650 is passed as 6.
        EventUtils.setPurchase("coin", payInfo.getGoodsName(), payInfo.getGoodsId(),
                payInfo.getCount(), "weixin_scan_pay", "RMB", true, amount / 100);
        Log.i("toutiao", "toutiao pay success " + amount);
    }
}
