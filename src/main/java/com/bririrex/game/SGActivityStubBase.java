/*
 * Empty Activity lifecycle hooks, each matching a call that SGGameProxyCommon forwards. A channel
 * subclass overrides only the hooks it needs, and any call it does not override does nothing.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Intent;

// 渠道的 Activity 生命周期接入，渠道按需覆盖
public class SGActivityStubBase {
	public void onCreate(Activity ctx) {
	}

	public void onStart(Activity ctx) {
	}

	public void onResume(Activity ctx) {
	}

	public void onPause(Activity ctx) {
	}

	public void onStop(Activity ctx) {
	}

	public void onRestart(Activity ctx) {
	}

	public void onDestroy(Activity ctx) {
	}

	public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
