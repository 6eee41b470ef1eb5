/*
 * Receives the answer to reportOptData; SGRoleParam carries it to the user manager.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

public interface SGReportDataBackInf {
	void onCallBack(SGResult result);
}
