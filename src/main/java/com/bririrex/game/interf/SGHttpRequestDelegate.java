/*
 * Receives SGHttpClient.postAsync's SGResponseJson on that client's worker thread.
 */
package com.bririrex.game.interf;

import com.bririrex.sdk.net.SGResponseJson;

// 网络请求回调，在请求线程上调用
public abstract class SGHttpRequestDelegate {
	public abstract void onComplete(SGResponseJson result);
}
