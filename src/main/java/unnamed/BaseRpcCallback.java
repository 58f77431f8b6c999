package unnamed;

import com.selrovel.idl.service.ResultError;

/**
 * A load callback whose failures arrive as caught(error, cause) and whose progress arrives without
 * a percentage.
 */
public abstract class BaseRpcCallback<T> extends LoadCallback<T> {

    @Override
    public void handleCaught(ResultError error, Throwable cause) {
        caught(error, cause);
    }

    /** The request failed; error may be null. */
    public void caught(ResultError error, Throwable cause) {
        caughtImpl(error, cause);
    }

    @Override
    public void onProgress(T data, int progress) {
        onProgress(data);
    }

    public void onProgress(T data) {
    }
}
