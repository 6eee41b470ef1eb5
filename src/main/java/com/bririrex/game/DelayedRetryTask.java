package com.bririrex.game;

import com.bririrex.game.model.SGResult;

/**
 * Repeats the request through queryServerFor, passing the original failure result along to the next
 * attempt.
 */
final class DelayedRetryTask implements Runnable {
    final LoginRetryTask loginTask;
    private final SGResult failResult;

    DelayedRetryTask(LoginRetryTask loginTask, SGResult failResult) {
        this.loginTask = loginTask;
        this.failResult = failResult;
    }

    @Override
    public final void run() {
        SGGameProxyCommon.queryServerFor(this.loginTask.parent.common, this.failResult);
    }
}
