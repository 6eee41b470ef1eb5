/*
 * Records an account registration event with EventUtils, then marks the event key as done in the
 * logEventPref preferences.
 */
package com.bririrex.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bririrex.sdk.utils.SGUtils;
import com.ss.android.common.lib.EventUtils;

final class RegisterEventRunnable implements Runnable {
    private final Context context;
    private final String eventKey;

    RegisterEventRunnable(RegisterReportDelegate registerReportDelegate, Context context, String eventKey) {
        this.context = context;
        this.eventKey = eventKey;
    }

    @Override
    public final void run() {
        EventUtils.setRegister("account_register", true);
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("logEventPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is stored as its md5 hash with the value true. This is the same entry
        // RegisterReportDelegate writes when no report is needed.
        editor.putBoolean(SGUtils.md5(eventKey), true);
        editor.apply();
        Log.i("toutiao", "register success");
    }
}
