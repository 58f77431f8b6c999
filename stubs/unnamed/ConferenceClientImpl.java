// Stand-in for the RTC engine's conference client: each subscription opens a peer-connection
// channel for its stream, guarded against leaks and timed by the stream monitors. The media server
// is played here: every offer is answered at once and the remote media is added; none flows.
package unnamed;

import android.content.Context;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.IceCandidate;
import org.webrtc.mozi.PeerConnection;
import org.webrtc.mozi.SessionDescription;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import owt.base.ActionCallback;
import owt.base.OwtSessionConfig;
import owt.base.PeerConnectionChannel;
import owt.base.RemoteStream;
import owt.base.log.OwtLog;
import owt.base.statistics.ChannelEventTracker;
import owt.base.thread.ThreadHelper;
import owt.conference.PCChannelGuard;
import owt.conference.api.IRemoteStream;
import owt.conference.api.OwtClient;
import owt.conference.api.SubscriptionParams;

public class ConferenceClientImpl extends OwtClient implements PeerConnectionChannel.PeerConnectionChannelObserver {
    private final StreamMonitorHolder monitors = new StreamMonitorHolder();
    private final Map<String, ConferencePeerConnectionChannel> channels = new ConcurrentHashMap<>();
    private final PeerConnectionChannel.EventTrackerProvider<ChannelEventTracker> trackers =
            new PeerConnectionChannel.EventTrackerProvider<ChannelEventTracker>() {
                @Override
                public ChannelEventTracker get(String key) {
                    return new ChannelEventTracker();
                }
            };
    private final PeerConnectionChannel.ExecutorServiceProvider executors =
            new PeerConnectionChannel.ExecutorServiceProvider() {
                @Override
                public ExecutorService get() {
                    return ThreadHelper.getScheduler();
                }
            };

    public ConferenceClientImpl(Context context, OwtSessionConfig sessionConfig, EglBase.Context eglContext) {
        super(sessionConfig);
        PCChannelGuard guard = PCChannelGuard.SingletonHolder.getInstance();
        if (guard.observer == null) {
            guard.observer = new PeerConnectionLeakReporter();
        }
    }

    @Override
    public void scheduleSubscribe(String tag, IRemoteStream stream, SubscriptionParams params, ActionCallback callback) {
        super.scheduleSubscribe(tag, stream, params, callback);
        if (stream == null || channels.containsKey(stream.id())) {
            return;
        }
        ConferenceRemoteStream remoteStream = getRoomInfo().getRemoteStream(stream.id());
        if (remoteStream == null) {
            remoteStream = new ConferenceRemoteStream(new JSONObject(Collections.singletonMap("id", stream.id())));
        }
        String key = tag + ":" + stream.id();
        ConferencePeerConnectionChannel channel = new ConferencePeerConnectionChannel(key,
                new PeerConnection.RTCConfiguration(), params == null || params.video, false, this, trackers,
                monitors, false, executors);
        channels.put(stream.id(), channel);
        PCChannelGuard.SingletonHolder.getInstance().addChannel(channel);
        monitors.subscribeMonitor.startFlow(stream);
        monitors.subscribeMonitor.setSession(stream, key);
        channel.subscribe(remoteStream, null);
    }

    @Override
    public void scheduleUnSubscribe(String tag, IRemoteStream stream, boolean immediately) {
        super.scheduleUnSubscribe(tag, stream, immediately);
        ConferencePeerConnectionChannel channel = stream == null ? null : channels.remove(stream.id());
        if (channel != null) {
            monitors.subscribeMonitor.endFlow(stream);
            channel.dispose();
        }
    }

    @Override
    public void onLocalDescription(String key, SessionDescription localSdp) {
        ConferencePeerConnectionChannel channel = findChannel(key);
        if (channel != null) {
            channel.processSignalingMessage(new SessionDescription(SessionDescription.Type.ANSWER, localSdp.description));
        }
    }

    @Override
    public void onIceCandidate(String key, Long candidateId, IceCandidate candidate) {
    }

    @Override
    public void onIceCandidatesRemoved(String key, Long candidateId, IceCandidate[] candidates) {
    }

    @Override
    public void onError(String key, String errorMsg, boolean recoverable) {
        OwtLog.w("ConferenceClientImpl", "channel " + key + " failed: " + errorMsg);
    }

    @Override
    public void onAddStream(String key, RemoteStream remoteStream) {
        monitors.subscribeMonitor.markReady(key);
    }

    private ConferencePeerConnectionChannel findChannel(String key) {
        for (ConferencePeerConnectionChannel channel : channels.values()) {
            if (channel.getKey().equals(key)) {
                return channel;
            }
        }
        return null;
    }
}
