/*
 * Wraps an OWT action callback with a timeout so at most one of success, failure or timeout is
 * delivered. The constructor schedules the object itself on the ThreadUtils handler. Whichever of
 * onSuccess, onFailure or run takes the lock first sets completed and calls its handler; later
 * calls are ignored.
 */
package unnamed;

import owt.base.ActionCallback;
import owt.base.OwtError;

public abstract class TimeoutActionCallback<T> implements Runnable, ActionCallback<T> {

    private boolean completed;

    public TimeoutActionCallback(long timeout) {
        // A timeout of 0 or less schedules no timer, leaving only the OWT result to complete the
        // callback.
        if (timeout > 0) {
            ThreadUtils.getHandler().postDelayed(this, timeout);
        }
    }

    @Override
    public void onSuccess(T result) {
        synchronized (this) {
            if (!completed) {
                handleSuccess(result);
                completed = true;
            }
            ThreadUtils.getHandler().removeCallbacks(this);
        }
    }

    @Override
    public void onFailure(OwtError error) {
        synchronized (this) {
            if (!completed) {
                handleFailure(error);
                completed = true;
            }
            ThreadUtils.getHandler().removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!completed) {
                completed = true;
                handleFailure(new OwtError(10408, "action time out"));
            }
        }
    }

    public abstract void handleSuccess(T result);

    public abstract void handleFailure(OwtError error);
}
