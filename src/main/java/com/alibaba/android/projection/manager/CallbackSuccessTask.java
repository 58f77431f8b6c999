/*
 * Wraps one result for one callback so it can be posted as a Runnable; run only calls success, and
 * the raw Callback lets any result type through unchecked.
 */
package com.alibaba.android.projection.manager;

import com.alibaba.android.projection.common.Callback;

/** Hands a result to its callback on the main thread. */
final class CallbackSuccessTask implements Runnable {
    final ProjectionEngine engine;
    final Callback callback;
    final Object result;

    CallbackSuccessTask(ProjectionEngine engine, Callback callback, Object result) {
        this.engine = engine;
        this.callback = callback;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        callback.success(result);
    }
}
