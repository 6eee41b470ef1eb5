/*
 * Holds the two callback types of the HTTP layer. ResponseCallback turns each raw HttpResponse
 * into an ErrorResponse before calling handleResponse. ResultCallback delivers a parsed result
 * together with a Bundle of data.
 */
package com.gardatro.gamesdk.http;

import android.os.Bundle;

import com.gardatro.gamesdk.model.GardaTroResult;

public class HttpCallbacks {
    public static abstract class ResponseCallback {
        public void onResponse(HttpResponse response) {
            handleResponse(new ErrorResponse(response));
        }

        public abstract void handleResponse(ErrorResponse response);
    }

    public static abstract class ResultCallback {
        public abstract void onResult(GardaTroResult result, Bundle data);
    }
}
