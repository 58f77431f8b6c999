/*
 * Measures setup timing for publish or subscribe streams and reports one event per flow. startFlow
 * opens a record keyed by stream id. setSession stores the allocation cost and the session id.
 * Later signaling callbacks find the record by session id to stamp SDP completion, ICE connection
 * and readiness. markReady or endFlow removes the record and submits the event. Each cost is
 * milliseconds since the start of the flow, and -1 means the stage was not reached. Session-keyed
 * marks made before setSession find no record and are ignored.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.mozi.PeerConnection;

import owt.base.api.IStream;
import owt.base.log.OwtLog;
import owt.base.statistics.McsStatistic;
import owt.base.statistics.StatisticEvent;

public final class StreamMonitor extends MonitorBase {
    /**
     * Keyed by stream id. It is concurrent because flows may be stamped from signaling threads
     * while the id-keyed calls run elsewhere.
     */
    private Map<String, StreamFlowRecord> streams = new ConcurrentHashMap<>();
    /**
     * Copied into every event so that publish and subscribe flows can be told apart.
     */
    private boolean publish;

    public StreamMonitor(boolean publish) {
        this.publish = publish;
    }

    public final void startFlow(IStream stream) {
        if (null == stream) {
            return;
        }

        // Restarting a flow for an id already tracked drops the old record without reporting it.
        StreamFlowRecord flow = findFlow(stream);
        if (null != flow) {
            removeFlow(flow);
        }

        flow = new StreamFlowRecord();
        flow.streamId = stream.id();
        flow.startTime = SystemClock.elapsedRealtime();
        streams.put(flow.streamId, flow);
    }

    public final void endFlow(IStream stream) {
        if (null == stream) {
            return;
        }

        StreamFlowRecord flow;

        flow = findFlow(stream);
        if (null == flow) {
            return;
        }

        // An early end records only the total, and any stage not yet reached stays -1.
        flow.duration = flow.elapsedSince(SystemClock.elapsedRealtime());
        finishFlow(flow);
    }

    public final void setSession(IStream stream, String sessionId) {
        if (null == stream) {
            return;
        }

        StreamFlowRecord flow;

        flow = findFlow(stream);
        if (null == flow) {
            return;
        }

        // Example: a flow started at 1000 ms with setSession at 1250 ms gets allocateCost 250.
        flow.allocateCost = flow.elapsedSince(SystemClock.elapsedRealtime());
        flow.sessionId = sessionId;
    }

    private void markSdpComplete(String sessionId) {
        StreamFlowRecord flow;

        flow = findFlowBySession(sessionId);
        if (null == flow) {
            return;
        }

        flow.sdpCompleteCost = flow.elapsedSince(SystemClock.elapsedRealtime());
    }

    public final void onSignalingStateChanged(String sessionId, PeerConnection.SignalingState state) {
        if (null == state) {
            return;
        }

        // Only STABLE counts, and each later STABLE overwrites sdpCompleteCost with the newer
        // elapsed time.
        if (state == PeerConnection.SignalingState.STABLE) {
            markSdpComplete(sessionId);
        }
    }

    public final void markIceConnected(String sessionId) {
        StreamFlowRecord flow;

        flow = findFlowBySession(sessionId);
        if (null == flow) {
            return;
        }

        flow.iceConnectedCost = flow.elapsedSince(SystemClock.elapsedRealtime());
    }

    public final void markReady(String sessionId) {
        StreamFlowRecord flow;

        flow = findFlowBySession(sessionId);
        if (null == flow) {
            return;
        }

        flow.readyCost = flow.elapsedSince(SystemClock.elapsedRealtime());
        // Readiness ends the flow, so the total duration equals the ready cost.
        flow.duration = flow.readyCost;
        finishFlow(flow);
    }

    private void finishFlow(StreamFlowRecord flow) {
        if (null == flow) {
            return;
        }

        // The record is removed before reporting, so a later markReady or endFlow finds nothing
        // and cannot report the same flow twice.
        removeFlow(flow);

        StreamStatisticEvent event = new StreamStatisticEvent();
        event.publish = this.publish;
        event.streamId = flow.streamId;
        event.sessionId = flow.sessionId;
        event.allocateCost = flow.allocateCost;
        event.sdpCompleteCost = flow.sdpCompleteCost;
        event.iceConnectedCost = flow.iceConnectedCost;
        event.readyCost = flow.readyCost;
        event.duration = flow.duration;
        McsStatistic.onEvent(event);

        if (this.publish) {
            OwtLog.i("StreamMonitor", "finish publish flow: " + flow.toString());
        } else {
            OwtLog.i("StreamMonitor", "finish subscribe flow: " + flow.toString());
        }
    }

    private void removeFlow(StreamFlowRecord flow) {
        if (null == flow) {
            return;
        }

        streams.remove(flow.streamId);
    }

    private StreamFlowRecord findFlow(IStream stream) {
        if (null == stream) {
            return null;
        }

        return streams.get(stream.id());
    }

    /**
     * Linear scan that returns the first record whose session id equals the argument. A null
     * argument never matches, because equals(null) is false.
     */
    private StreamFlowRecord findFlowBySession(String sessionId) {
        for (StreamFlowRecord flow : this.streams.values()) {
            if (null == flow) {
                continue;
            }

            if (null == flow.sessionId) {
                continue;
            }

            if (flow.sessionId.equals(sessionId)) {
                return flow;
            }
        }

        return null;
    }

    static final class StreamFlowRecord {
        String streamId;
        String sessionId;
        long startTime = -1;
        long allocateCost = -1;
        long sdpCompleteCost = -1;
        long iceConnectedCost = -1;
        long readyCost = -1;
        long duration = -1;

        /**
         * Returns -1 when startTime was never set to a positive value, which keeps unmeasured
         * costs at -1.
         */
        public long elapsedSince(long reachTime) {
            if (startTime > 0) {
                return reachTime - startTime;
            }
            return -1;
        }

        @Override
        public String toString() {
            return "stream = " + streamId
                    + ", session = " + sessionId
                    + ", allocateCost = " + allocateCost
                    + ", sdpCompleteCost = " + sdpCompleteCost
                    + ", iceConnectedCost = " + iceConnectedCost
                    + ", readyCost = " + readyCost
                    + ", duration = " + duration;
        }
    }

    /**
     * Event named "owt_stream" built by finishFlow from one finished record.
     */
    public final static class StreamStatisticEvent extends StatisticEvent {
        public boolean publish; // 是否 publish
        public String streamId; // Stream Id
        public String sessionId; // Signaling Session ID
        public long allocateCost;
        public long sdpCompleteCost; // SDP 协商耗时
        public long iceConnectedCost; // ICE 连接耗时
        public long readyCost;
        public long duration; // 总耗时

        protected StreamStatisticEvent() {
            super("owt_stream");
        }
    }
}
