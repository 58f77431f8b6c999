// Stand-in for the RTC engine's callback helper: delivers a result or an error to a callback that may be null.
package owt.base;

public final class ActionCallbackUtil {
    private ActionCallbackUtil() {
    }

    public static <T> void onSuccess(ActionCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static <T> void onFail(ActionCallback<T> callback, OwtError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
