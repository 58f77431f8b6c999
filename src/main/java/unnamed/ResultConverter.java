package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Hands a server answer on to a listener, made into what the listener takes. */
public abstract class ResultConverter<S, T> extends LoadCallback<S> {
    private final ApiEventListener<T> listener;

    protected ResultConverter(ApiEventListener<T> listener) {
        this.listener = listener;
    }

    public abstract T convert(S result);

    @Override
    public void onLoadSuccess(S result) {
        ApiEventNotifier.notifyDataReceived(listener, convert(result));
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        ApiEventNotifier.notifyException(listener, code, reason);
    }
}
