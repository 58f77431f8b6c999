package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorParam;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorResultModel;

/**
 * Logs only failures of a monitor call; a successful result has no further effect. Every failure
 * path goes through onException, which reads monitorParam, so monitorParam must be non-null.
 */
final class SpaceRpcClient$62 extends LoadCallback {
    final ApiEventListener listener;
    final CSpaceMonitorParam monitorParam;
    SpaceRpcClient$62(SpaceRpcClient client, CSpaceMonitorParam cSpaceMonitorParam) {
        this.listener = null;
        this.monitorParam = cSpaceMonitorParam;
    }

    public final void onLoadSuccess(Object result) {
        CSpaceMonitorResultModel monitorResultModel = (CSpaceMonitorResultModel) result;
        if (monitorResultModel == null) {
            onException("RESULT_NULL", "result is null", null);
        } else if (!NumberParser.getBoolean(monitorResultModel.success, false)) {
            onException(String.valueOf(monitorResultModel.errorCode), monitorResultModel.errorMessage, null);
        }
    }

    public final void onException(String errorCode, String errorMessage, Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("cspaceMonitor: ", "(scene: ", this.monitorParam.scene, ", method: ", this.monitorParam.method, ", success: ", this.monitorParam.success, ")"), errorCode, errorMessage, t));
    }
}
