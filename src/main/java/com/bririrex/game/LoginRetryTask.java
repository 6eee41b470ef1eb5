/*
 * Handles one server-query result on the main thread and updates the shared SGGameProxyCommon
 * state. On success it stores platform, server and ip from the bundle, then reports the server to
 * userInfoCallBack as JSON with code 1000. If no server came back, it reports failResult instead.
 * On failure it counts attempts in common.retryCount and schedules a DelayedRetryTask on
 * common.mHandler until the limit is reached.
 */
package com.bririrex.game;

import android.os.Bundle;
import android.text.TextUtils;

import com.bririrex.game.model.SGResult;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRetryTask implements Runnable {
    final MainThreadResult parent;
    private final SGResult result;
    private final Bundle bundle;
    private final SGResult failResult;

    LoginRetryTask(MainThreadResult parent, SGResult result, Bundle bundle, SGResult failResult) {
        this.parent = parent;
        this.result = result;
        this.bundle = bundle;
        this.failResult = failResult;
    }

    @Override
    public final void run() {
        if (this.result.isOK()) {
            this.parent.common.platform = this.bundle.getString("platform");
            SGGameProxyCommon.recordPlatformUidFor(this.parent.common);
            this.parent.common.server = this.bundle.getString("server");
            this.parent.common.ip = this.bundle.getString("ip");
            // A null or empty server still leaves platform and ip stored, but the caller receives
            // failResult instead.
            if (TextUtils.isEmpty(this.parent.common.server)) {
                this.parent.common.userInfoCallBack.onComplete(this.failResult);
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("server", this.parent.common.server);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For server s1 the message is {"server":"s1"}.
            this.parent.common.userInfoCallBack.onComplete(SGResult.withCodeMsg(1000, json.toString()));
            return;
        }
        // On failure, retry at most twice, 3 seconds apart, then report this last failed result
        // The counter is incremented before the check. The third consecutive failure brings it to
        // 3, so at most two delayed retries follow the first attempt.
        this.parent.common.retryCount = this.parent.common.retryCount + 1;
        if (this.parent.common.retryCount < 3) {
            this.parent.common.mHandler.postDelayed(new DelayedRetryTask(this, this.failResult), 3000);
            return;
        }
        // Reset so that the next query starts its own count.
        this.parent.common.retryCount = 0;
        this.parent.common.userInfoCallBack.onComplete(this.result);
    }
}
