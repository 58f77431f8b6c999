/*
 * Callback base whose success and failure go to the listener through ApiEventNotifier, while
 * progress is dropped. It declares no abstract method, yet it is abstract, so it is used through a
 * subclass.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

/** Hands a server call's answer to an ApiEventListener on the main thread. */
public abstract class ApiRequestHandler<T> implements Callback<T> {
    private final ApiEventListener<T> listener;

    protected ApiRequestHandler(ApiEventListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(T result) {
        ApiEventNotifier.notifyDataReceived(listener, result);
    }

    @Override
    public void onException(String code, String reason) {
        ApiEventNotifier.notifyException(listener, code, reason);
    }

    /**
     * Progress is ignored, unlike in ApiEventCallbackWrapper, which forwards it.
     */
    @Override
    public void onProgress(T data, int progress) {
    }
}
