package com.gardatro.sdk;

import android.os.Bundle;

import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.model.GardaTroResult;

/**
 * Callbacks of the account server's calls.
 */
public class GardaTroDelegate {

    /**
     * A result callback that answers in onComplete; it is taken wherever GardaTroCore takes a
     * ResultCallback.
     */
    public static abstract class CommonResult extends HttpCallbacks.ResultCallback {

        public abstract void onComplete(GardaTroResult result, Bundle params);

        @Override
        public final void onResult(GardaTroResult result, Bundle data) {
            onComplete(result, data);
        }
    }
}
