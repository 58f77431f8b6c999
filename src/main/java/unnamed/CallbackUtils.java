package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Hands a result to a callback that may be missing.
 */
public final class CallbackUtils {

    private CallbackUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void notifySuccess(DDCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyFail(DDCallback<?> callback, ErrorInfo2 error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    /** Hands value to the callback: an error as a failure, anything else as the result. */
    public static void invokeCallback(DDCallback<?> callback, Object value) {
        if (value instanceof ErrorInfo2) {
            notifyFail(callback, (ErrorInfo2) value);
        } else {
            notifySuccess(callback, value);
        }
    }

    public static void success(DDCallback callback, Object data) {
        notifySuccess(callback, data);
    }

    public static void fail(DDCallback<?> callback, ErrorInfo2 error) {
        notifyFail(callback, error);
    }
}
