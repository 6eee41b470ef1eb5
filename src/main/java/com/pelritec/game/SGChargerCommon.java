package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

/** A channel's payments: a fixed amount, or one the player picks. */
public abstract class SGChargerCommon {
	public abstract void payFixed(Context context, SGPayParam param);

	public abstract void payUnFixed(Context context, SGPayParam param);
}
