package unnamed;

import com.alibaba.wukong.Callback;

/**
 * The callback a server call answers to: the server's model F is converted with
 * {@link #convertDo} into the caller's object T, which the caller's callback receives. Failures and
 * progress pass through. The caller's callback may be null.
 */
public abstract class ResultConvertCallback<F, T> implements Callback<F> {

    private final Callback<T> callback;
    /** The address of the call this answers, when the sender gave one. */
    private String url;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResultConvertCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract T convertDo(F result);

    @Override
    public void onSuccess(F result) {
        T converted = convertDo(result);
        if (callback != null) {
            callback.onSuccess(converted);
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(F data, int progress) {
        if (callback != null) {
            callback.onProgress(data == null ? null : convertDo(data), progress);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
