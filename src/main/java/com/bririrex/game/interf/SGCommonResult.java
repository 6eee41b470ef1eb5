/*
 * Callback for platform requests, with an optional data bundle.
 */
package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

// 通用结果回调，data 为附带数据（可为空）
public abstract class SGCommonResult {
	public void onComplete(SGResult result) {
		// data is null here, so the two-argument form must accept null.
		onComplete(result, null);
	}

	public abstract void onComplete(SGResult result, Bundle data);
}
