/*
 * Wraps the engine's conference client and listens to it from construction on. Remote streams are
 * kept in a map keyed by stream id as the engine adds and removes them; each change goes first to
 * the component manager and then to every observer, while MCS events go to observers only. connect
 * stores the conference id and walks the components through config, connection and readiness.
 * release reverses this: it detaches from the engine, tears the components down, clears the remote
 * streams and releases the EGL base. Local streams live in a separate provider.
 */
package com.alibaba.android.mozisdk.mozi.client;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;
import com.alibaba.android.mozisdk.mozi.client.vad.MoziVoiceActiveDetector;
import com.alibaba.android.mozisdk.utils.Visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.McsEvent;

import owt.base.OwtSessionConfig;
import owt.conference.api.IRemoteStream;
import owt.conference.api.OwtClient;
import owt.conference.egl.EglPool;
import unnamed.BaseStreamProvider;
import unnamed.ComponentManager;
import unnamed.FrameCache;
import unnamed.McsConfig;
import unnamed.McsObserverAdapter;
import unnamed.RoutingSubscriber;
import unnamed.RtcClientConfig;

/**
 * The MCS media client of a session over the engine's conference client: the room's remote
 * streams, the local streams, the client's components and its observers.
 */
public class MoziClient implements McsClientInterface, OwtClient.Listener {
    private final Context context;
    private final RtcClientConfig clientConfig;
    private final ClientSwitchProvider switchProvider;
    private final OwtClient client;
    private final Options options = new Options();
    private final ComponentLazyManager componentManager;
    /**
     * A ConcurrentHashMap, so visitRemoteStreams and getParticipantStreams do not throw if a
     * stream is added or removed while they iterate.
     */
    private final Map<String, MoziRemoteStream> remoteStreams = new ConcurrentHashMap<>();
    private final BaseStreamProvider<RtcStream> localStreams = new BaseStreamProvider<>();
    /**
     * Copy-on-write, so an observer may add or remove observers during a notification loop; that
     * loop keeps seeing the list as it was when it began.
     */
    private final List<McsObserverAdapter> observers = new CopyOnWriteArrayList<>();
    /**
     * Created with the client and released in release; getEglContext hands out its context.
     */
    private final EglBase eglBase = EglBase.create();
    private final EglPool eglPool = new EglPool();
    private final FrameCache frameQueue = new FrameCache();
    /**
     * Has no methods; this one instance is what getFrameDispatcher returns.
     */
    private final FrameDispatcher frameDispatcher = new FrameDispatcher() {
    };
    private final McsStreamFactory streamFactory = new McsStreamFactory() {
        @Override
        public MoziLocalStream createLocalStream(org.webrtc.mozi.VideoCapturer videoCapturer,
                                                 org.webrtc.mozi.MediaConstraints audioConstraints) {
            // Each call builds a new stream whose first constructor argument is a fresh random
            // UUID string, so no two created streams share an id.
            return new MoziLocalStream(java.util.UUID.randomUUID().toString(), null, null);
        }
    };
    /**
     * Volatile, so a read from another thread sees the id that connect stored last.
     */
    private volatile String confId;
    private volatile boolean connected;
    private boolean publishMediaParallel;
    private boolean audioVolumeMonitor;
    private int audioSwitchStrategy;

    public MoziClient(Context context, RtcClientConfig config, ClientSwitchProvider switchProvider, OwtClient client) {
        this.context = context;
        // A null config is replaced by a default one, so the field reads below never meet null.
        this.clientConfig = config == null ? new RtcClientConfig() : config;
        this.switchProvider = switchProvider;
        this.client = client;
        this.options.renderOptions = this.clientConfig.renderPolicy;
        this.options.tryMultiProcess = this.clientConfig.multiProcessEnabled;
        // A subscribe config is loaded from McsConfig only when the given config has none; a null
        // load leaves it null.
        if (this.clientConfig.subscribeConfig == null) {
            McsConfig mcsConfig = McsConfig.load(context);
            this.clientConfig.subscribeConfig = mcsConfig == null ? null : mcsConfig.subscribeConfig;
        }
        // Components are registered with a load stage here, not built: the speaker detector with
        // APPLY_CONFIG and the routing subscriber with CONNECT_SUCCESS.
        this.componentManager = new ComponentLazyManager(context, this);
        componentManager.registerComponent(MoziSpeakerDetector.class, ComponentLazyManager.LoadStage.APPLY_CONFIG);
        componentManager.registerComponent(RoutingSubscriber.class, ComponentLazyManager.LoadStage.CONNECT_SUCCESS);
        // The voice detector is registered only when the config enables VAD, with the same stage
        // as the routing subscriber.
        if (this.clientConfig.vadEnabled) {
            componentManager.registerComponent(MoziVoiceActiveDetector.class, ComponentLazyManager.LoadStage.CONNECT_SUCCESS);
        }
        // Listening starts last, so componentManager is already assigned before any engine
        // callback on this object can use it.
        client.addListener(this);
    }

    /** The client joined the conference's room: its components connect and get ready. */
    public void connect(String confId) {
        // Stored before the components run, so they can read it through getConfId.
        this.confId = confId;
        // The order is fixed: config is applied with null, then connected is set, then onConnected
        // gets this client, then onReady runs. A component in onConnected or onReady therefore
        // sees isConnected as true, but one applying config does not.
        componentManager.applyConfig(null);
        connected = true;
        componentManager.onConnected(this);
        componentManager.onReady();
    }

    /** The client left the room: its components are destroyed. */
    public void release() {
        // The client is marked disconnected and detached from the engine before its components are
        // torn down.
        connected = false;
        client.removeListener(this);
        componentManager.onDestroy();
        componentManager.postDestroy();
        // Clearing here sends no onStreamRemove to components and no onStreamRemoved to observers.
        remoteStreams.clear();
        eglBase.release();
    }

    // ---- engine reports

    @Override
    public void onStreamAdded(IRemoteStream stream, String videoType, String origin) {
        // A later add with the same id replaces the earlier entry in the map.
        MoziRemoteStream remote = new MoziRemoteStream(stream.id(), videoType, origin, stream);
        remoteStreams.put(remote.getStreamId(), remote);
        // Components hear of the stream before observers do.
        componentManager.onStreamAdd(remote);
        for (McsObserverAdapter observer : observers) {
            observer.onStreamAdded(remote);
        }
    }

    @Override
    public void onStreamRemoved(IRemoteStream stream) {
        // An id not in the map, because it was never added, was already removed or was cleared by
        // release, is ignored, so a repeated remove is reported only once.
        MoziRemoteStream remote = remoteStreams.remove(stream.id());
        if (remote != null) {
            componentManager.onStreamRemove(remote);
            for (McsObserverAdapter observer : observers) {
                observer.onStreamRemoved(remote);
            }
        }
    }

    @Override
    public void onMcsEvent(McsEvent event) {
        // Only observers are told; the component manager does not get MCS events.
        for (McsObserverAdapter observer : observers) {
            observer.onMcsEvent(event);
        }
    }

    // ---- streams

    /** The local camera stream, or null while nothing is published. */
    public RtcStream getSelfStream() {
        // Returns the first local stream whose video type is exactly "camera"; a null type never
        // matches, because equals is called on the literal.
        for (RtcStream stream : localStreams.getStreamList()) {
            if ("camera".equals(stream.getVideoType())) {
                return stream;
            }
        }
        return null;
    }

    /** Visits the remote streams until the visitor stops. */
    public void visitRemoteStreams(Visitor<MoziRemoteStream> visitor) {
        for (MoziRemoteStream stream : remoteStreams.values()) {
            // A true result from visit stops the walk early; the order is the hash map's, not the
            // order in which streams were added.
            if (visitor.visit(stream)) {
                return;
            }
        }
    }

    @Override
    public MoziRemoteStream getStream(String streamId) {
        // A null id returns null at once, because ConcurrentHashMap.get throws on a null key.
        return streamId == null ? null : remoteStreams.get(streamId);
    }

    @Override
    public List<MoziRemoteStream> getParticipantStreams(String participantId) {
        // Builds a fresh list of the streams whose origin equals the participant id; a null id or
        // no match gives an empty list, never null.
        List<MoziRemoteStream> streams = new ArrayList<>();
        for (MoziRemoteStream stream : remoteStreams.values()) {
            if (participantId != null && participantId.equals(stream.getOrigin())) {
                streams.add(stream);
            }
        }
        return streams;
    }

    @Override
    public StreamProvider<RtcStream> getLocalStreamProvider() {
        // Hands out the provider field itself, not a copy.
        return localStreams;
    }

    // ---- client

    @Override
    public OwtClient getClient() {
        return client;
    }

    @Override
    public Options getOptions() {
        return options;
    }

    @Override
    public RtcClientConfig getClientConfig() {
        return clientConfig;
    }

    @Override
    public OwtSessionConfig getConfig() {
        // getConfig and getSessionConfig make the same call on the engine client.
        return client.getOwtSessionConfig();
    }

    @Override
    public OwtSessionConfig getSessionConfig() {
        return client.getOwtSessionConfig();
    }

    @Override
    public ClientSwitchProvider getSwitchProvider() {
        return switchProvider;
    }

    @Override
    public String getConfId() {
        // Null until connect is first called; release does not clear it.
        return confId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isConnected() {
        // False until connect has applied the config, and false again after release.
        return connected;
    }

    @Override
    public EglBase.Context getEglContext() {
        return eglBase.getEglBaseContext();
    }

    @Override
    public EglPool getEglPool() {
        return eglPool;
    }

    @Override
    public FrameCache getFrameQueue() {
        return frameQueue;
    }

    @Override
    public FrameDispatcher getFrameDispatcher() {
        return frameDispatcher;
    }

    @Override
    public McsStreamFactory getStreamFactory() {
        return streamFactory;
    }

    @Override
    public ComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public void enablePublishMediaParallel(boolean enable) {
        publishMediaParallel = enable;
    }

    @Override
    public void enableAudioVolumeMonitor(boolean enable) {
        audioVolumeMonitor = enable;
    }

    @Override
    public void setAudioSwitchStrategy(int strategy) {
        audioSwitchStrategy = strategy;
    }

    @Override
    public void addObserver(McsObserverAdapter observer) {
        // Null and duplicate observers are ignored, so each observer is held once and told once
        // per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(McsObserverAdapter observer) {
        // Removing an observer that was never added changes nothing.
        observers.remove(observer);
    }
}
