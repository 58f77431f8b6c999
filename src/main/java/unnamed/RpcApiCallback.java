/*
 * Adapts an RPC callback to an ApiEventListener. The constructor adds a filter from
 * RpcFilterFactory before any call is made. Success, progress and failure are each posted to
 * MainThreadHandler; there the subclass's convert turns the result into the listener's type, and
 * the result is passed to the listener if the listener is non-null.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.selrovel.idl.service.ResultError;

public abstract class RpcApiCallback<T, V> extends BaseRpcCallback<T> {
    private ApiEventListener<V> listener;

    public RpcApiCallback(ApiEventListener<V> apiEventListener) {
        this.listener = apiEventListener;
        addBeforeFiler(RpcFilterFactory.create());
    }

    @Override
    public void onSuccess(final T t) {
        // convert runs inside the posted Runnable, so it runs on the handler's thread, not on the
        // thread that delivered the result.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (RpcApiCallback.this.listener != null) {
                    RpcApiCallback.this.listener.onDataReceived(RpcApiCallback.this.convert(t));
                }
            }
        });
    }

    public abstract V convert(T t);

    @Override
    public void caught(final ResultError resultError, Throwable e) {
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (RpcApiCallback.this.listener == null) {
                    return;
                }
                // A null error still reports a failure, with empty code and reason.
                if (resultError == null) {
                    RpcApiCallback.this.listener.onException("", "");
                    return;
                }
                RpcApiCallback.this.listener.onException(resultError.code, resultError.reason);
            }
        });
    }

    @Override
    public final void onProgress(final T t) {
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (RpcApiCallback.this.listener != null) {
                    // The progress amount passed to the listener is always 0.
                    RpcApiCallback.this.listener.onProgress(RpcApiCallback.this.convert(t), 0);
                }
            }
        });
    }
}
