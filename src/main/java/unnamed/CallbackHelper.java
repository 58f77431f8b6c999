package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;

/** Hands results to callbacks that may be null, on the main thread. */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    /** A list result: a copy of it, or the list itself when the caller keeps it (keepCache). */
    public static <T> void deliver(Callback<List<T>> callback, List<T> data, boolean keepCache) {
        CallbackUtils.onSuccess(callback, keepCache || data == null ? data : new ArrayList<>(data));
    }

    public static <T> void deliverResult(Callback<T> callback, T data) {
        CallbackUtils.onSuccess(callback, data);
    }

    public static <T> void onSuccess(final DDCallback<T> callback, final T data) {
        if (callback != null) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    public static <T> void onFailure(final DDCallback<T> callback, final ErrorInfo2 error) {
        if (callback != null) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(error);
                }
            });
        }
    }
}
