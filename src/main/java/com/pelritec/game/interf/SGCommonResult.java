package com.pelritec.game.interf;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;

/** A result handed back once, with optional data. */
public abstract class SGCommonResult {
	public abstract void onComplete(SGResult result, Bundle data);
}
