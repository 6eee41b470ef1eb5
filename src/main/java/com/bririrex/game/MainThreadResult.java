/*
 * Receives a query result on whatever thread delivers it. It hands the result, its bundle and the
 * preset failResult to a LoginRetryTask posted on the main looper.
 */
package com.bririrex.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;

final class MainThreadResult extends SGCommonResult {
    final SGGameProxyCommon common;
    private final SGResult failResult;

    MainThreadResult(SGGameProxyCommon common, SGResult failResult) {
        this.common = common;
        this.failResult = failResult;
    }

    @Override
    public final void onComplete(SGResult ret, Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(new LoginRetryTask(this, ret, bundle, this.failResult));
    }
}
