/*
 * Turns the SDK's initialisation result into a com.pelritec.game result and hands it to
 * SGGameProxy.initCallBack.
 */
package com.pelritec.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;

final class InitCallback extends SGCommonResult {

    final GARDATROWrapper wrapper;

    InitCallback(final GARDATROWrapper wrapper) {

        this.wrapper = wrapper;

    }

    /**
     * 获取初始化的回调动作<br />
     * OK 为成功<br />
     *
     * @param result 参照 @see SGResult
     * @param data   预留
     */
    @Override
    public void onComplete(SGResult result, Bundle data) {

        // A null result is reported as a failure with a generic message instead of being
        // dereferenced.
        if (result == null) {

            SGGameProxy.instance().initCallBack(com.pelritec.game.model.SGResult.withCodeMsg(-990000, "未知错误"));

            return;

        }


        if (result.isOK()) {

            SGGameProxy.instance().initCallBack(com.pelritec.game.model.SGResult.withCode(com.pelritec.game.model.SGResult.OK));


        } else {

            // A null SDK message also falls back to the generic text.
            SGGameProxy.instance().initCallBack(com.pelritec.game.model.SGResult.withCodeMsg(-990000, result.getMsg() != null ? result.getMsg() : "未知错误"));

        }

    }

}
