package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.model.SGResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login server query on the main thread. It stores platform, server and ip, or
 * schedules retries.
 */
final class LoginRetryTask implements Runnable {
    final MainThreadResult parent;
    private final SGResult result;
    private final Bundle bundle;
    private final SGResult failResult;

    LoginRetryTask(MainThreadResult mainThreadResult, SGResult sGResult, Bundle bundle, SGResult sGResult2) {
        this.parent = mainThreadResult;
        this.result = sGResult;
        this.bundle = bundle;
        this.failResult = sGResult2;
    }

    @Override
    public final void run() {
        if (this.result.isOK()) {
            this.parent.common.platform = this.bundle.getString("platform");
            // This runs after platform is stored and before server and ip are read.
            SGGameProxyCommon.access$2900(this.parent.common);
            this.parent.common.server = this.bundle.getString("server");
            this.parent.common.ip = this.bundle.getString("ip");
            // Even when the query succeeds, an empty server is reported as the stored failure
            // result.
            if (TextUtils.isEmpty(this.parent.common.server)) {
                this.parent.common.userInfoCallBack.onComplete(this.failResult);
                return;
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("server", this.parent.common.server);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.parent.common.userInfoCallBack.onComplete(SGResult.withCodeMsg(1000, jSONObject.toString()));
            return;
        }
        // Retry up to three times, 3 seconds apart, before reporting the failure
        MainThreadResult mainThreadResult = this.parent;
        // The counter is incremented before the check. The third consecutive failure brings it to
        // 3, so at most two delayed retries follow the first attempt.
        mainThreadResult.common.retryCount = mainThreadResult.common.retryCount + 1;
        if (this.parent.common.retryCount < 3) {
            this.parent.common.mHandler.postDelayed(new DelayedRetryTask(this, this.failResult), 3000);
            return;
        }
        // The counter is reset before reporting, so the next login starts from zero.
        this.parent.common.retryCount = 0;
        this.parent.common.userInfoCallBack.onComplete(this.result);
    }
}
