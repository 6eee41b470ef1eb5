/*
 * Runs on the UI thread after an order is created. It hands the context and the param, now
 * carrying the order id, to common.charger.payUnFixed through the handler.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

final class PayUnfixedTask implements Runnable {
    final PayResultHandler handler;
    private final Context context;
    private final SGPayParam param;

    PayUnfixedTask(PayResultHandler handler, Context context, SGPayParam param) {
        this.handler = handler;
        this.context = context;
        this.param = param;
    }

    @Override
    public final void run() {
        this.handler.common.charger.payUnFixed(this.context, this.param);
    }
}
