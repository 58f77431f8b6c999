package unnamed;

import com.alibaba.wukong.Callback;

/** An IM callback that ignores progress; subclasses answer success and failure. */
public abstract class SafeCallback<T> implements Callback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onProgress(T data, int progress) {
    }

    /** A failure is logged unless a subclass answers it. */
    @Override
    public void onException(String code, String reason) {
        Logger.log("SafeCallback", getClass().getName() + " failed: " + code + " " + reason);
    }
}
