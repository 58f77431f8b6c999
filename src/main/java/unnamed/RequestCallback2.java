package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The answer of a server request: its data or its failure (no progress). */
public abstract class RequestCallback2<T> implements ApiEventListener<T> {
}
