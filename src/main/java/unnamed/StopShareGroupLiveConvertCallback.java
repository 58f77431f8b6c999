/*
 * Passes a StopShareGroupLiveRspModel reply through unchanged; the raw Callback parameter leaves
 * the result type unchecked at compile time.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.StopShareGroupLiveRspModel;
import com.alibaba.wukong.Callback;

public class StopShareGroupLiveConvertCallback extends ResultConvertCallback<StopShareGroupLiveRspModel, StopShareGroupLiveRspModel> {

    public StopShareGroupLiveConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public StopShareGroupLiveRspModel convertDo(StopShareGroupLiveRspModel result) {
        return result;
    }
}
