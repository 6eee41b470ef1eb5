/*
 * Receives a login HTTP response and hands it, with the fallback message given at construction, to
 * a LoginResultPoster posted on the main looper. The login listener therefore runs on the main
 * thread, whichever thread delivers the response.
 */
package com.bririrex.game.gardatro;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGResponseJson;

final class LoginHttpDelegate extends SGHttpRequestDelegate {
	final GARDATROWrapper wrapper;
	private final String fallbackMsg;

	LoginHttpDelegate(GARDATROWrapper wrapper, String fallbackMsg) {
		this.wrapper = wrapper;
		this.fallbackMsg = fallbackMsg;
	}

	public final void onComplete(SGResponseJson result) {
	    Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	    mainThreadHandler.post(new LoginResultPoster(this, result, this.fallbackMsg));
	}
}
