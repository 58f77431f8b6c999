/*
 * Passes a LiveFloatingWindowRspModel reply through unchanged; the public constructor takes a raw
 * Callback, so the compiler does not check the callback's result type.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.im.idl.avbar.LiveFloatingWindowRspModel;
import com.alibaba.wukong.Callback;

public class LiveFloatingWindowConvertCallback extends ResultConvertCallback<LiveFloatingWindowRspModel, LiveFloatingWindowRspModel> {

    public LiveFloatingWindowConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public LiveFloatingWindowRspModel convertDo(LiveFloatingWindowRspModel result) {
        return result;
    }
}
