package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The answer of a server request: its data or its failure (no progress). */
public abstract class RequestCallback2<T> implements ApiEventListener<T> {

    /** A failure is logged unless a subclass answers it. */
    @Override
    public void onException(String code, String reason) {
        Logger.log("RequestCallback2", getClass().getName() + " failed: " + code + " " + reason);
    }
}
