package unnamed;

import com.alibaba.wukong.Callback;

/** The start-info answer of {@link StartLiveInfoConvertCallback} under another name. */
public class LiveRpcFacade$62 extends StartLiveInfoConvertCallback {
    public LiveRpcFacade$62(Callback callback) {
        super(callback);
    }
}
