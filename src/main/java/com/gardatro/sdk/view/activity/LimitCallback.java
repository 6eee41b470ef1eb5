/*
 * Passes the userLimit result to GardaTroMainActivity on its UI thread. If the activity is still
 * running, it closes the progress dialog opened by getInitInfo, then shows the login screen on
 * success or the fast-join screen otherwise.
 */
package com.gardatro.sdk.view.activity;

import android.os.Bundle;

import com.gardatro.sdk.GardaTroDelegate;
import com.gardatro.gamesdk.model.GardaTroResult;

/**
 * Receives the userLimit result for GardaTroMainActivity.getInitInfo and holds the activity
 * directly.
 */
final class LimitCallback extends GardaTroDelegate.CommonResult {
    final GardaTroMainActivity activity;

    LimitCallback(GardaTroMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final GardaTroResult result, Bundle params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    // Cleared so a later callback does not dismiss the same dialog twice.
                    activity.progressDialog = null;
                }
                if (result.isOK()) {
                    activity.goToLoginingFragment();
                    return;
                }
                activity.goToFastJoinFragment();
            }
        });
    }
}
