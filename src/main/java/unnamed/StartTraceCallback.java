/*
 * Handles the server's reply to the start-app-trace request sent by the manager's startAppTrace.
 * The listener, if any, sees every reply first. Only a non-null reply whose start flag is true
 * then replaces the manager's task list, persists it under pref_trace_task_list, and calls
 * startTracing with the reply's trace id and periods.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rtlocationinterface.models.StartTraceResultModel;

import org.json.JSONObject;

public final class StartTraceCallback extends LoadCallback {
    final TraceConfigManager manager;
    final ApiEventListener listener;

    public StartTraceCallback(TraceConfigManager manager, ApiEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        StartTraceResultModel startTraceResultModel = (StartTraceResultModel) obj;
        if (this.listener != null) {
            this.listener.onDataReceived(startTraceResultModel);
        }
        // A null reply or a missing or false isAppStartSuccess stops here, so local task state and
        // tracing stay as they were.
        if (startTraceResultModel == null || !NumberParser.booleanValue(startTraceResultModel.isAppStartSuccess, false)) {
            Logger.log("RTLocation", "TraceConfigManager", "start tracing failed according to startAppTraceByJSAPI result");
            return;
        }
        this.manager.taskList = startTraceResultModel.appList;
        // If appList is null, building the JSON fails inside its try block and yields null, so
        // nothing is persisted.
        JSONObject json = TraceConfigManager.buildTaskListJson(this.manager.taskList);
        if (json != null) {
            PreferenceStore.putString(null, "pref_trace_task_list", json.toString());
        }
        this.manager.startTracing(startTraceResultModel.userTraceId, startTraceResultModel.geoCollectPeriod, startTraceResultModel.geoReportPeriod);
        Logger.log("RTLocation", "RTLocation", StringUtils.concat(new String[]{"start tracing task, user trace id is ", this.manager.userTraceId}));
    }

    @Override
    public final void onException(String code, String msg, Throwable throwable) {
        if (this.listener != null) {
            this.listener.onException(code, msg);
        }
        Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"start tracing task failed, error code is ", code, "error msg is ", msg}));
    }
}
