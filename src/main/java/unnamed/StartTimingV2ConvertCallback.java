/*
 * Builds a StartTimingResult from a StartTimingV2Rsp reply, copying heartbeatIntervalSeconds with
 * a default of 0; a null reply yields null instead of a zeroed result.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.StartTimingV2Rsp;
import com.alibaba.wukong.Callback;

class StartTimingV2ConvertCallback extends ResultConvertCallback<StartTimingV2Rsp, StartTimingResult> {

    StartTimingV2ConvertCallback(Callback<StartTimingResult> callback) {
        super(callback);
    }

    @Override
    public StartTimingResult convertDo(StartTimingV2Rsp result) {
        if (result == null) {
            return null;
        }

        StartTimingResult s = new StartTimingResult();
        s.heartbeatIntervalSeconds = CategoryStatusMapper.valueOrDefault(result.heartbeatIntervalSeconds, 0);
        return s;
    }
}
