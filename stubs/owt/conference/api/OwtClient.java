// Stand-in for the RTC engine's conference client: holds its session config and audio controls;
// no media flows. The room's remote streams, active speakers and media events are what the engine
// reports to its listeners; render targets bound to a stream get it attached. The room's
// participant and stream events from its signalling pass the engine's consistency protector, which
// asks the signalling channel for what it missed.
package owt.conference.api;

import android.content.Context;

import org.json.JSONObject;
import org.webrtc.mozi.McsEvent;
import org.webrtc.mozi.VideoFrame;
import org.webrtc.mozi.VideoSink;
import org.webrtc.mozi.WindowRotationContextHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.RemoteStream;
import owt.base.thread.ThreadHelper;
import owt.conference.ConferenceInfoConsistencyProtectorSimple;
import owt.conference.egl.EglPool;
import unnamed.BindOptions;
import unnamed.ConferenceInfoHolder;
import unnamed.ConferenceParticipant;
import unnamed.ConferenceRemoteStream;

import owt.base.AudioProcessingCtl;
import owt.base.OwtSessionConfig;
import owt.base.api.IAudioDeviceCtl;

public class OwtClient {
    private final OwtSessionConfig sessionConfig;
    private final AudioProcessingCtl audioProcessingCtl = new AudioProcessingCtl();
    private final IAudioDeviceCtl audioDeviceCtl = new IAudioDeviceCtl() {
        @Override
        public void initAudioOptions(boolean communication, boolean bluetooth, boolean musicMode, String extra) {
        }

        @Override
        public void switchAudioDeviceOption(int option) {
        }
    };
    private WindowRotationContextHelper.WindowContext windowContext;

    /** Told what the engine sees in the room. */
    public interface Listener {
        default void onStreamAdded(IRemoteStream stream, String videoType, String origin) {
        }

        default void onStreamRemoved(IRemoteStream stream) {
        }

        default void onSpeakerChange(List<String> streamIds) {
        }

        default void onMcsEvent(McsEvent event) {
        }
    }

    /** A remote stream of the room: its sinks, observers and whether its media arrives. */
    public static final class RemoteStreamImpl implements IRemoteStream {
        private final String id;
        private final List<RemoteStreamObserver> observers = new CopyOnWriteArrayList<>();
        private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
        private volatile RemoteStream.ReceivingState receivingState = RemoteStream.ReceivingState.Unknown;

        public RemoteStreamImpl(String id) {
            this.id = id;
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public void attach(VideoSink sink, boolean clear) {
            if (sink != null && !sinks.contains(sink)) {
                sinks.add(sink);
            }
        }

        @Override
        public void detach(VideoSink sink) {
            sinks.remove(sink);
        }

        @Override
        public RemoteStream.ReceivingState getReceivingState() {
            return receivingState;
        }

        @Override
        public void addObserver(RemoteStreamObserver observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        @Override
        public void removeObserver(RemoteStreamObserver observer) {
            observers.remove(observer);
        }

        /** The engine sees the stream's media start or stop arriving. */
        public void setReceivingState(RemoteStream.ReceivingState state) {
            receivingState = state;
            for (RemoteStreamObserver observer : observers) {
                observer.onReceivingStateChange(state);
            }
        }

        /** The stream's media has not arrived for longer than the engine waits, or arrives again. */
        public void setCutoff(boolean cutoff) {
            for (RemoteStreamObserver observer : observers) {
                observer.onCutoffChange(cutoff);
            }
        }

        /** A decoded frame of the stream goes to its sinks. */
        public void deliverFrame(VideoFrame frame) {
            for (VideoSink sink : sinks) {
                sink.onFrame(frame);
            }
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, IRemoteStream> remoteStreams = new ConcurrentHashMap<>();
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, Map<IRenderTarget, IRemoteStream>> bindings = new ConcurrentHashMap<>();

    private final ConferenceInfoHolder roomInfo = new ConferenceInfoHolder();
    private final ConferenceInfoConsistencyProtectorSimple protector;
    private volatile ConferenceInfoConsistencyProtectorSimple.ASyncSendSignalMessage signaling =
        (event, message, callback) -> ActionCallbackUtil.onFail(callback, new OwtError("no signaling channel"));

    public OwtClient(OwtSessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
        protector = new ConferenceInfoConsistencyProtectorSimple(roomInfo,
            (event, message, callback) -> signaling.call(event, message, callback),
            data -> roomInfo.putParticipant(new ConferenceParticipant(data)), roomInfo::removeParticipant,
            this::addStreamInfo, this::updateInfo, this::removeStreamInfo, sessionConfig,
            ThreadHelper.getScheduler());
    }

    /** The room's signalling channel that the engine sends its queries to. */
    public void setSignalingChannel(ConferenceInfoConsistencyProtectorSimple.ASyncSendSignalMessage channel) {
        signaling = channel;
    }

    public ConferenceInfoHolder getRoomInfo() {
        return roomInfo;
    }

    /**
     * A "participant" or "stream" event of the room's signalling:
     * {"id", "status": "add"|"update"|"remove", "data", "total_ver"}.
     */
    public void onSignalingMessage(final String event, final JSONObject message) {
        Runnable task = () -> {
            String status = message.optString("status");
            JSONObject data = message.optJSONObject("data");
            boolean stream = "stream".equals(event);
            if ("add".equals(status)) {
                if (stream) {
                    addStreamInfo(data);
                } else {
                    roomInfo.putParticipant(new ConferenceParticipant(data));
                }
            } else if ("update".equals(status)) {
                ConferenceInfoConsistencyProtectorSimple.sendInfoVersion(protector, data);
            } else if ("remove".equals(status)) {
                if (stream) {
                    removeStreamInfo(message.optString("id"));
                } else {
                    roomInfo.removeParticipant(message.optString("id"));
                }
            }
        };
        if ("stream".equals(event)) {
            protector.protectForStreamEvent(task, event, message);
        } else if ("participant".equals(event)) {
            protector.protectForParticipantEvent(task, event, message);
        }
    }

    private void addStreamInfo(JSONObject data) {
        ConferenceRemoteStream stream = new ConferenceRemoteStream(data);
        roomInfo.putRemoteStream(stream);
        onRemoteStreamAdded(new RemoteStreamImpl(stream.getId()), stream.getVideoType(), stream.getOwner());
    }

    private void removeStreamInfo(String id) {
        roomInfo.removeRemoteStream(id);
        onRemoteStreamRemoved(id);
    }

    /** Applies {"field": ".", "value": info, "ver"}: the whole info of a participant or stream. */
    private void updateInfo(String id, JSONObject message) {
        JSONObject value = message.optJSONObject("value");
        ConferenceParticipant participant = roomInfo.getParticipant(id);
        if (participant != null) {
            participant.update(value);
        }
        ConferenceRemoteStream stream = roomInfo.getRemoteStream(id);
        if (stream != null) {
            stream.update(value);
        }
    }

    public OwtSessionConfig getOwtSessionConfig() {
        return sessionConfig;
    }

    public boolean isMultiProcess() {
        return false;
    }

    /** Whether the engine can enhance what a render draws (super-resolution ...); the stand-in cannot. */
    public boolean isRenderAbilitySupported() {
        return false;
    }

    public void setRenderAbilitiesEnabled(boolean enabled) {
    }

    public long getRemoteProcessLaunchTime() {
        return 0;
    }

    public AudioProcessingCtl getAudioProcessingCtl() {
        return audioProcessingCtl;
    }

    public IAudioDeviceCtl getAudioDeviceCtl() {
        return audioDeviceCtl;
    }

    public void setWindowContext(WindowRotationContextHelper.WindowContext context) {
        this.windowContext = context;
    }

    /** Renders are plain views that take the frames of the stream bound to them. */
    public VideoRenderFactory getVideoRenderFactory() {
        return new VideoRenderFactory() {
            @Override
            public IVideoRender create(String tag, Context context, EglPool eglPool, boolean surfaceView,
                                       IVideoRender.RendererEvents events) {
                return new VideoRenderView(context, events);
            }
        };
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A participant published a stream into the room. */
    public void onRemoteStreamAdded(IRemoteStream stream, String videoType, String origin) {
        remoteStreams.put(stream.id(), stream);
        for (Listener listener : listeners) {
            listener.onStreamAdded(stream, videoType, origin);
        }
    }

    public void onRemoteStreamRemoved(String streamId) {
        IRemoteStream stream = remoteStreams.remove(streamId);
        if (stream != null) {
            for (Listener listener : listeners) {
                listener.onStreamRemoved(stream);
            }
        }
    }

    /** The engine's audio levels name the streams whose publishers speak now. */
    public void onSpeakerChange(List<String> streamIds) {
        for (Listener listener : listeners) {
            listener.onSpeakerChange(streamIds);
        }
    }

    public void onMcsEvent(McsEvent event) {
        for (Listener listener : listeners) {
            listener.onMcsEvent(event);
        }
    }

    /** Queues a subscription of the stream; it succeeds while the stream is in the room. */
    public void scheduleSubscribe(String tag, final IRemoteStream stream, SubscriptionParams params, ActionCallback callback) {
        if (stream == null || !remoteStreams.containsKey(stream.id())) {
            ActionCallbackUtil.onFail(callback, new OwtError("stream not in room"));
            return;
        }
        final String id = tag + ":" + stream.id();
        subscriptions.put(stream.id(), id);
        ActionCallbackUtil.onSuccess(callback, new ISubscription() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public IRemoteStream stream() {
                return stream;
            }
        });
    }

    public void scheduleUnSubscribe(String tag, IRemoteStream stream, boolean immediately) {
        if (stream != null) {
            subscriptions.remove(stream.id());
        }
    }

    /** Binds the stream to the target under the tag: the target gets the stream attached. */
    public void bind(String tag, IRenderTarget target, String streamId, BindOptions options, ActionCallback<Void> callback) {
        IRemoteStream stream = streamId == null ? null : remoteStreams.get(streamId);
        if (stream == null || target == null) {
            ActionCallbackUtil.onFail(callback, new OwtError("stream not found: " + streamId));
            return;
        }
        Map<IRenderTarget, IRemoteStream> bound = bindings.get(tag);
        if (bound == null) {
            bound = new ConcurrentHashMap<>();
            bindings.put(tag, bound);
        }
        IRemoteStream old = bound.put(target, stream);
        if (old != null && old != stream) {
            target.detach(old);
        }
        target.attach(stream, false);
        ActionCallbackUtil.onSuccess(callback, null);
    }

    public void unbind(String tag, IRenderTarget target, boolean useEglContext) {
        Map<IRenderTarget, IRemoteStream> bound = bindings.get(tag);
        IRemoteStream stream = bound == null || target == null ? null : bound.remove(target);
        if (stream != null) {
            target.detach(stream);
        }
    }

    private final VideoCaptureFactory videoCaptureFactory = new VideoCaptureFactory();

    public VideoCaptureFactory getVideoCaptureFactory() {
        return videoCaptureFactory;
    }
}
