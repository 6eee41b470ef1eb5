/*
 * Handles the server's reply to a payment report sent by PayReportRunnable. Suppose the reply is
 * OK and asks for reporting: a paid status with a positive amount then posts a
 * PurchaseEventRunnable to the main thread. A pending status, or a reply that is not OK, asks
 * SGFrameCore to report again with the retry count raised by one. The same context, bundle and pay
 * info are carried into each retry.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGResponseJson;

/**
 * 支付结果上报
 */
final class PayReportCallbackDelegate extends SGHttpRequestDelegate {

    private final PayReportRunnable payReportRunnable;
    private final Context context;
    private final Bundle payBundle;
    private final int retryCount;
    private final GardaTroPayInfo payInfo;

    PayReportCallbackDelegate(PayReportRunnable payReportRunnable, Context context, Bundle payBundle, int retryCount, GardaTroPayInfo payInfo) {
        super();
        this.payReportRunnable = payReportRunnable;
        this.context = context;
        this.payBundle = payBundle;
        this.retryCount = retryCount;
        this.payInfo = payInfo;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        System.out.println(responseJson.bodyString());
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (dataJson.isOK()) {
            if (dataJson.getBoolean("needReport")) {
                int payStatus = dataJson.getInt("payStatus");
                int amount = dataJson.getInt("amount");
                // Status 1 with an amount of 0, or any status other than 0 and 1, ends the flow
                // with no event and no retry.
                if (payStatus == 1 && amount > 0) {
                    // Posting through the main looper runs the event on the main thread, whichever
                    // thread delivered this response.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new PurchaseEventRunnable(this, payInfo, amount));
                } else if (payStatus == 0) {
                    payReportRunnable.frameCore.retryReportPay(context, payBundle, retryCount + 1, payInfo);
                }
            }
        } else {
            payReportRunnable.frameCore.retryReportPay(context, payBundle, retryCount + 1, payInfo);
        }
    }
}
