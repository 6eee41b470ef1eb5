/*
 * Shows a fixed Chinese message as a toast on the context given to the constructor, each time it
 * runs.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.sdk.utils.SGToast;

final class MissingIdToastTask implements Runnable {
    private final Context context;

    MissingIdToastTask(SGGameProxyCommon sgGameProxyCommon, Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SGToast.showMessage(this.context, "没有配置用户ID或服务器ID");
    }
}
