/*
 * Channel extension entry: InterType names the function, Bundle carries its arguments,
 * SGCallBackInf answers.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.InterType;

// 渠道扩展功能
public interface SGQQInter {
	void handle(Activity ctx, InterType type, Bundle param, SGCallBackInf callBack);
}
