/*
 * Passes each callback event straight to the listener on the calling thread, with no thread switch
 * and no filtering.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

/** A server call's callback that hands its answer to an ApiEventListener. */
public final class ApiEventCallbackWrapper<T> implements Callback<T> {
    /**
     * The listener must not be null, or every callback throws NullPointerException.
     */
    private final ApiEventListener<T> listener;

    public ApiEventCallbackWrapper(ApiEventListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(T result) {
        listener.onDataReceived(result);
    }

    @Override
    public void onException(String code, String reason) {
        listener.onException(code, reason);
    }

    @Override
    public void onProgress(T data, int progress) {
        listener.onProgress(data, progress);
    }
}
