/*
 * Handles the server's reply to stopAllAppTrace, which has already cleared local tasks and stopped
 * tracking before sending. Success only logs whether the server reports the task stopped. Failure
 * sets pref_trace_task_need_compensate, so the next fetchUserTraceTask that finds an active task
 * sends a stop for every server app missing from the now-empty local list.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rtlocationinterface.models.StopTraceResultModel;

public final class StopAllTraceCallback extends LoadCallback {
    final TraceConfigManager manager;
    final ApiEventListener listener;

    public StopAllTraceCallback(TraceConfigManager manager) {
        this.manager = manager;
        this.listener = null;
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        StopTraceResultModel stopTraceResultModel = (StopTraceResultModel) obj;
        if (this.listener != null) {
            this.listener.onDataReceived(stopTraceResultModel);
        }
        if (stopTraceResultModel == null || !NumberParser.booleanValue(stopTraceResultModel.isTraceTaskStopSuccess, false)) {
            Logger.log("RTLocation", "RTLocation", "stopTraceLWP success, received unexpected data");
        }
        Logger.log("RTLocation", "TraceConfigManager", StringUtils.concatObjects(new Object[]{"stop all app traces request success, tracing task status is ", Boolean.valueOf(stopTraceResultModel != null && NumberParser.booleanValue(stopTraceResultModel.isTraceTaskStopSuccess, false))}));
    }

    @Override
    public final void onException(String code, String msg, Throwable throwable) {
        if (this.listener != null) {
            this.listener.onException(code, msg);
        }
        // fetchUserTraceTask reads and clears this flag; without it no later stop would be sent
        // for tasks the server still lists.
        PreferenceStore.putBoolean(null, "pref_trace_task_need_compensate", true);
        Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"stop all app traces request failed, code is ", code, " msg is ", msg}));
    }
}
