/*
 * Acts on the server's answer to a registration report. An OK reply that asks for reporting fires
 * RegisterEventRunnable on the main thread when regStatus is 1. An OK reply that does not ask for
 * reporting marks the event key as done in logEventPref directly. A failed reply makes SGFrameCore
 * retry with the count raised by one. Both marking paths store the md5 of the event key, so one
 * preference entry records completion either way.
 */
package com.bririrex.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGUtils;

final class RegisterReportDelegate extends SGHttpRequestDelegate {
    private final SGFrameCore frameCore;
    private final Context context;
    private final String eventKey;
    private final Bundle params;
    private final int retryCount;

    RegisterReportDelegate(SGFrameCore frameCore, Context context, String eventKey, Bundle params, int retryCount) {
        this.frameCore = frameCore;
        this.context = context;
        this.eventKey = eventKey;
        this.params = params;
        this.retryCount = retryCount;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        System.out.println(responseJson.bodyString());
        SGFrameDataJson dataJson =
                new SGFrameDataJson().init(responseJson.bodyString(), true);
        if (dataJson.isOK()) {
            boolean needReport = dataJson.getBoolean("needReport");
            if (needReport) {
                int regStatus = dataJson.getInt("regStatus");
                // Any regStatus other than 1 ends here, with nothing stored and no retry.
                if (regStatus == 1) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new RegisterEventRunnable(this, context, eventKey));
                }
            } else {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("logEventPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(SGUtils.md5(eventKey), true);
                editor.apply();
            }
        } else {
            frameCore.retryRegister(context, params, eventKey, retryCount + 1);
        }
    }
}
