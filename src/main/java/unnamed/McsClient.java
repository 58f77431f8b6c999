/*
 * Presents an MCS client interface as an RtcClient. Stream lookups and the local stream provider
 * go straight to the interface, while client and speaker observers are wrapped in adapters kept in
 * maps so each can be removed later. The second constructor first builds the engine's conference
 * client, then wraps it in a new MoziClient. toClient lets callers reach either the wrapped
 * interface or this object by type.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.ClientSwitchProvider;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.MoziSpeakerDetector;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.api.OwtClient;

/**
 * A session's media client on the MCS engine: the RtcClient face of an MCS client interface.
 */
public class McsClient implements RtcClient {
    public final McsClientInterface clientInterface;
    /**
     * Pairs each registered observer with the adapter handed to the interface; removeObserver
     * needs this same adapter, so it is looked up here. Concurrent maps allow registering from
     * different threads.
     */
    private final Map<ClientObserver, McsObserverAdapter> observers = new ConcurrentHashMap<>();
    /**
     * The same pairing for speaker observers and the listeners added to the speaker detector.
     */
    private final Map<SpeakerObserver, MoziSpeakerDetector.SpeakListener> speakerObservers = new ConcurrentHashMap<>();

    public McsClient(McsClientInterface clientInterface) {
        this.clientInterface = clientInterface;
    }

    /** Builds the MCS client over a new engine client with the engine's session config. */
    public McsClient(Context context, RtcClientConfig config, ClientSwitchProvider switchProvider) {
        this(new MoziClient(context, config, switchProvider,
                newOwtClient(context, config)));
    }

    @Override
    public <T> T toClient(Class<T> clientClass) {
        // The wrapped interface is tried first, so a class matched by both it and this object
        // yields the interface; a class neither matches yields null.
        if (clientClass.isInstance(clientInterface)) {
            return clientClass.cast(clientInterface);
        }
        return clientClass.isInstance(this) ? clientClass.cast(this) : null;
    }

    @Override
    public RtcRender createRender(Context context) {
        return null;
    }

    @Override
    public StreamProvider<RtcStream> getLocalStreamProvider() {
        return clientInterface.getLocalStreamProvider();
    }

    @Override
    public String getPublicationId(String videoType) {
        // Returns the id of the first local stream whose video type equals videoType; a null
        // videoType or no match gives null.
        for (RtcStream stream : clientInterface.getLocalStreamProvider().getStreamList()) {
            if (videoType != null && videoType.equals(stream.getVideoType())) {
                return stream.getStreamId();
            }
        }
        return null;
    }

    @Override
    public void addObserver(final ClientObserver observer) {
        // A null or already registered observer is ignored, so registering twice never adds a
        // second adapter to the interface.
        if (observer == null || observers.containsKey(observer)) {
            return;
        }
        // Only stream added and removed events are forwarded; onMcsEvent keeps the adapter's empty
        // default.
        McsObserverAdapter adapter = new McsObserverAdapter() {
            @Override
            public void onStreamAdded(MoziRemoteStream stream) {
                observer.onStreamAdded(stream);
            }

            @Override
            public void onStreamRemoved(MoziRemoteStream stream) {
                observer.onStreamRemoved(stream);
            }
        };
        observers.put(observer, adapter);
        clientInterface.addObserver(adapter);
    }

    @Override
    public void removeObserver(ClientObserver observer) {
        // Removing the map entry yields the adapter to unregister; an unknown or null observer
        // finds none and the interface is not called.
        McsObserverAdapter adapter = observer == null ? null : observers.remove(observer);
        if (adapter != null) {
            clientInterface.removeObserver(adapter);
        }
    }

    @Override
    public RtcStream getStream(String streamId) {
        return clientInterface.getStream(streamId);
    }

    @Override
    public void addSpeakerObserver(final SpeakerObserver observer) {
        // Without a speaker detector component nothing is registered and the observer is not
        // remembered.
        MoziSpeakerDetector detector = clientInterface.getComponentManager().getComponent(MoziSpeakerDetector.class);
        if (observer == null || detector == null || speakerObservers.containsKey(observer)) {
            return;
        }
        MoziSpeakerDetector.SpeakListener listener = new MoziSpeakerDetector.SpeakListener() {
            @Override
            public void onSpeakChange(List<String> ids) {
                observer.onSpeakerChange(ids);
            }
        };
        speakerObservers.put(observer, listener);
        detector.addSpeakListener(listener);
    }

    @Override
    public void removeSpeakerObserver(SpeakerObserver observer) {
        MoziSpeakerDetector detector = clientInterface.getComponentManager().getComponent(MoziSpeakerDetector.class);
        // The listener leaves the map even when the detector is now absent; when both exist it is
        // removed straight from the detector's listener list.
        MoziSpeakerDetector.SpeakListener listener = observer == null ? null : speakerObservers.remove(observer);
        if (detector != null && listener != null) {
            detector.speakListeners.remove(listener);
        }
    }

    /**
     * The engine's conference client, made by the engine's factory with the engine's session config:
     * in a media process when the config asks for one, else (or when that fails) in this process.
     * Without fallbackToNormal, and with no media process to wait for, the factory answers on this
     * thread.
     */
    private static OwtClient newOwtClient(Context context, RtcClientConfig config) {
        com.alibaba.android.mozisdk.mozi.client.MCS mcs = com.alibaba.android.mozisdk.mozi.client.MCS.SingletonHolder.getInstance();
        OwtClientFactory.ClientOptions options = new OwtClientFactory.ClientOptions();
        options.sessionConfig = mcs.createSessionConfig();
        // A null config means no media process is requested.
        options.multiProcess = config != null && config.multiProcessEnabled;
        // The one-slot array lets the anonymous callback pass the client out; the method returns
        // whatever onSuccess stored by the time createAsync returns, and null otherwise.
        final OwtClient[] created = new OwtClient[1];
        OwtClientFactory.createAsync(context, options, new ActionCallback<OwtClient>() {
            @Override
            public void onSuccess(OwtClient client) {
                created[0] = client;
            }

            @Override
            public void onFailure(OwtError error) {
            }
        });
        return created[0];
    }
}
