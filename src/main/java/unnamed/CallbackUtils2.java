/*
 * Every helper checks the callback for null before calling it, so callers may pass none. The many
 * names are aliases that end in notifySuccess, notifyFail or dispatch, so a change to those three
 * reaches all the others. The post forms check for null at once and then queue the call on the
 * main-thread handler. The callback therefore runs later, after the caller returns, even when the
 * caller is already on the main thread.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Null-safe delivery of results to {@link DDCallback}s: success, failure, or either according to
 * what the result is (an {@link ErrorInfo2} is a failure). The post* variants deliver on the
 * main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CallbackUtils2 {

    private CallbackUtils2() {
    }

    public static void notifySuccess(DDCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static void notifyFail(DDCallback callback, ErrorInfo2 error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    // notifyFailure, callbackFail, callbackError and fail all reduce to notifyFail and behave the
    // same.
    public static void notifyFailure(DDCallback callback, ErrorInfo2 error) {
        notifyFail(callback, error);
    }

    // Same as notifySuccess, so a null callback is skipped.
    public static void callbackSuccess(DDCallback callback, Object result) {
        notifySuccess(callback, result);
    }

    public static void callbackFail(DDCallback callback, ErrorInfo2 error) {
        notifyFail(callback, error);
    }

    public static void callbackError(DDCallback callback, ErrorInfo2 error) {
        notifyFail(callback, error);
    }

    public static void fail(DDCallback callback, ErrorInfo2 error) {
        notifyFail(callback, error);
    }

    /** An ErrorInfo2 result goes to onFail, anything else (null too) to onSuccess. */
    public static void dispatch(DDCallback callback, Object result) {
        if (result instanceof ErrorInfo2) {
            notifyFail(callback, (ErrorInfo2) result);
        } else {
            notifySuccess(callback, result);
        }
    }

    // dispatchResult, invoke and complete all reduce to dispatch, so an ErrorInfo2 result becomes
    // a failure in each.
    public static void dispatchResult(DDCallback callback, Object result) {
        dispatch(callback, result);
    }

    public static void invoke(DDCallback callback, Object result) {
        dispatch(callback, result);
    }

    public static void complete(DDCallback callback, Object result) {
        dispatch(callback, result);
    }

    public static void postSuccess(final DDCallback callback, final Object result) {
        // Checked before posting, so no runnable is queued for a missing callback.
        if (callback == null) {
            return;
        }
        // The runnable captures result as passed, so the callback receives that same object when
        // it runs.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public static void postFail(final DDCallback callback, final ErrorInfo2 error) {
        if (callback == null) {
            return;
        }
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }
}
