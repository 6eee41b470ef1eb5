/*
 * Signs a payment report and posts it asynchronously to SGConfig.reportornot, passing the reply to
 * PayReportCallbackDelegate. The bundle is changed in place: a fresh timestamp under "t" and a new
 * "sign" are written before sending. A retry that reuses the bundle therefore gets a new
 * signature. Exceptions are printed and swallowed, so a failed run schedules no retry.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Bundle;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.bririrex.game.config.SGConfig;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.utils.SGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PayReportRunnable implements Runnable {
    final SGFrameCore frameCore;
    private final int retryCount;
    private final Bundle payBundle;
    private final Context context;
    private final GardaTroPayInfo payInfo;

    PayReportRunnable(SGFrameCore frameCore, int retryCount, Bundle payBundle, Context context, GardaTroPayInfo payInfo) {
        this.frameCore = frameCore;
        this.retryCount = retryCount;
        this.payBundle = payBundle;
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        try {
            System.out.println("pay:" + retryCount);
            String t = SGUtils.timestamp();
            payBundle.putString("t", t);
            List<String> keys = new ArrayList<String>();
            for (String key : payBundle.keySet()) {
                // The old signature is left out so it does not feed into the new one.
                if (!"sign".equals(key)) {
                    keys.add(key);
                }
            }
            Collections.sort(keys);
            StringBuffer sb = new StringBuffer();
            // Keys are joined in sorted order, for example a=1&t=5&. The trailing & is then
            // dropped and the md5 of the timestamp is appended before the whole string is hashed.
            for (String key : keys) {
                sb.append(key).append("=").append(payBundle.getString(key)).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(SGUtils.md5(t));
            payBundle.putString("sign", SGUtils.md5(sb.toString()));
            SGHttpClient httpClient = new SGHttpClient();
            httpClient.postAsync(SGConfig.reportornot, payBundle,
                    new PayReportCallbackDelegate(this, context, payBundle, retryCount, payInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
