package com.alibaba.android.user.login;

/** The exclusive-build Prepare node passed: the number check goes on. */
final class ExclusivePrepareSuccessTask implements Runnable {
    final ExclusivePrepareCallback callback;

    ExclusivePrepareSuccessTask(ExclusivePrepareCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.checkPhone(callback.phone);
    }
}
