package com.bririrex.game;

import com.bririrex.game.model.SGResult;

/**
 * Repeats the request through access$3600, passing the original failure result along to the next
 * attempt.
 */
final class DelayedRetryTask implements Runnable {
    final LoginRetryTask loginTask;
    private final SGResult result;

    DelayedRetryTask(LoginRetryTask loginRetryTask, SGResult sGResult) {
        this.loginTask = loginRetryTask;
        this.result = sGResult;
    }

    @Override
    public final void run() {
        SGGameProxyCommon.access$3600(this.loginTask.parent.common, this.result);
    }
}
