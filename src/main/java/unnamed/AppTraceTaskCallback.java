/*
 * Relays the server's reply to a per-app trace task query to an optional listener and logs the
 * outcome; it changes no manager state. Success passes the reply, cast to a user trace task
 * config, to onDataReceived, and failure passes the error code and message to onException. A null
 * listener only skips the relay; logging still happens.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig;

public final class AppTraceTaskCallback extends LoadCallback {
    final TraceConfigManager manager;
    final ApiEventListener listener;

    public AppTraceTaskCallback(TraceConfigManager manager, ApiEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        UserTraceTaskConfig userTraceTaskConfig = (UserTraceTaskConfig) obj;
        if (this.listener != null) {
            this.listener.onDataReceived(userTraceTaskConfig);
        }
        Logger.log("RTLocation", "TraceConfigManager", "get app trace task success");
    }

    @Override
    public final void onException(String code, String msg, Throwable throwable) {
        if (this.listener != null) {
            this.listener.onException(code, msg);
        }
        Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"check tracing task status failed, error code is ", code, "error msg is ", msg}));
    }
}
