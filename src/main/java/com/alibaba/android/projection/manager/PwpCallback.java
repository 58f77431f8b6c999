/*
 * Receives events from the native projection client and drives ProjectionEngine from them. A
 * connection failure runs the engine's local timeout task at once on the main thread. Accept
 * cancels that timeout, marks the share Running and reports success, while reject and busy cancel
 * it and report a local failure with a reason. Server stop, heartbeat timeout and, outside online
 * mode, server disconnect all end through onProjectionStopped. Reconnect and record info only go
 * to tracking and records.
 */
package com.alibaba.android.projection.manager;

import ali.mmpc.pwp.PwpClient;
import ali.mmpc.pwp.PwpClientCallback;

import com.alibaba.android.projection.data.FocusConstants;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.Map;

import unnamed.MainThreadHandler;
import unnamed.ProjectionRecords;
import unnamed.ProjectionState;
import unnamed.SpmTracker;

final class PwpCallback implements PwpClientCallback {
    final ProjectionEngine engine;

    PwpCallback(ProjectionEngine engine) {
        this.engine = engine;
    }

    public final void onConnectFailed() {
        ProjectionEngine.logMessage("ProjectionEngine", "onConnectFailed");
        // The null check and the run happen inside the posted runnable, so they use whatever
        // localTimeoutTask the engine holds when the main thread gets to it.
        MainThreadHandler.getInstance().post(new Runnable() {
            public final void run() {
                if (engine.localTimeoutTask != null) { // 如果有超时任务，则取消计时并立即执行
                    MainThreadHandler.getInstance().removeCallbacks(engine.localTimeoutTask);
                    engine.localTimeoutTask.run();
                }

            }
        });
    }

    public final void onAcceptProjection() {
        ProjectionEngine.logMessage("ProjectionEngine", "onAcceptProjection");
        Map<String, String> params = new HashMap<>();
        // resolution is 1 for FLUENCY_FIRST and 2 for any other adaption strategy.
        params.put("resolution", engine.adaptionStrategy == PwpClient.ADAPTION_STRETEGY.FLUENCY_FIRST ? "1" : "2");
        params.put("is_succ", "1");
        params.put("_field_event_id", "2101");
        params.put("log_ding_version", "1.0");
        DoraemonUT.uploadClickProps(null, "succ", params, "a2q0r.11900331.1.succ");
        ProjectionState.getInstance().markAccepted();
        MainThreadHandler.getInstance().removeCallbacks(engine.localTimeoutTask); // 取消等待计时
        engine.setSessionId();
        MainThreadHandler.getInstance().post(new ProjectionAcceptedRunnable(this));
        // The status is moved to Running before the prepare state is marked complete and the
        // success upload is sent.
        ProjectionEngine.updateStatus(engine, FocusConstants.AppShareStatus.Running);
        engine.prepareState = ProjectionEngine.AppSharePrepareState.Prepare_ShareComplete;
        ProjectionEngine.uploadShareSuccess(engine);
    }

    public final void onRejectProjection() {
        ProjectionEngine.logMessage("ProjectionEngine", "onRejectProjection");
        // Reject and busy share one path and differ only in the reason passed to
        // handleLocalShareFailure; the timeout is removed first so it does not run later.
        MainThreadHandler.getInstance().removeCallbacks(engine.localTimeoutTask);
        engine.handleLocalShareFailure("peer_reject");
    }

    public final void onPeerBusy() {
        ProjectionEngine.logMessage("ProjectionEngine", "onPeerBusy");
        MainThreadHandler.getInstance().removeCallbacks(engine.localTimeoutTask);
        engine.handleLocalShareFailure("peer_busy");
    }

    public final void onServerStopProjection() {
        ProjectionEngine.logMessage("ProjectionEngine", "onStopProjection");
        // Server stop passes false to onProjectionStopped, while heartbeat timeout and server
        // disconnect pass true.
        ProjectionEngine.onProjectionStopped(engine, false);
    }

    public final void onHeartbeatTimeout() {
        ProjectionEngine.logMessage("ProjectionEngine", "onHeartbeatTimeout");
        ProjectionEngine.onProjectionStopped(engine, true);
    }

    public final void onServerDisconnect(boolean isAppxwServerType) {
        ProjectionEngine.logMessage("ProjectionEngine", "onServerDisconnect");
        // In online mode a server disconnect is ignored here; otherwise it stops the share like a
        // heartbeat timeout.
        if (!engine.onlineMode) {
            ProjectionEngine.onProjectionStopped(engine, true);
        }
    }

    public final void onReconnectInfo(boolean isReconnect, int protocolIndex, int errorCode) {
        // Sends errorCode as reconnect_ret, protocolIndex as reconnect_times and the boolean as 1
        // or 0.
        Map<String, String> params = new HashMap<>();
        params.put("reconnect_ret", String.valueOf(errorCode));
        params.put("reconnect_times", String.valueOf(protocolIndex));
        params.put("reconnect", String.valueOf(isReconnect ? 1 : 0));
        params.put("_field_event_id", "2101");
        params.put("device_type", "focus");
        params.put("log_ding_version", "1.9.3");
        SpmTracker.getInstance().customEvent("Page_Focus_set_focus_code",
                "Page_Focus_set_focus_code_relink", params);
    }

    public final void onRecordInfo(final String params) {
        // Tagged with the engine's sessionId as it stands when the callback arrives.
        ProjectionRecords.recordInfo(engine.sessionId, params);
    }

    public final void onChangeToPublic() {
        // Only logged; no state changes.
        ProjectionEngine.logMessage("ProjectionEngine", "onChangeToPublic");
    }
}
