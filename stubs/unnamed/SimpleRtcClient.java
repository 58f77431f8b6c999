// Stand-in for the RTC engine's media client of a session: it keeps the observers, the streams
// and publications it is told about and the local stream list; no media flows and it draws
// nothing, so it makes no renders.
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One object plays both the client and its local stream provider, so getLocalStreamProvider
 * returns itself and toClient hands back itself only for a class it is an instance of. Observers
 * are added once each, nulls ignored; getStreamList returns a copy of the local list.
 */
public class SimpleRtcClient implements RtcClient, StreamProvider<RtcStream> {
    private final Context context;
    private final String uid;
    private final List<ClientObserver> observers = new CopyOnWriteArrayList<>();
    private final List<SpeakerObserver> speakerObservers = new CopyOnWriteArrayList<>();
    private final List<StreamObserver> localObservers = new CopyOnWriteArrayList<>();
    private final List<RtcStream> localStreams = new CopyOnWriteArrayList<>();
    private final Map<String, RtcStream> streams = new ConcurrentHashMap<>();
    private final Map<String, String> publications = new ConcurrentHashMap<>();

    public SimpleRtcClient(Context context, String uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public <T> T toClient(Class<T> clientClass) {
        return clientClass.isInstance(this) ? clientClass.cast(this) : null;
    }

    @Override
    public RtcRender createRender(Context context) {
        return null;
    }

    @Override
    public StreamProvider<RtcStream> getLocalStreamProvider() {
        return this;
    }

    @Override
    public String getPublicationId(String videoType) {
        return videoType == null ? null : publications.get(videoType);
    }

    @Override
    public void addObserver(ClientObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(ClientObserver observer) {
        observers.remove(observer);
    }

    @Override
    public RtcStream getStream(String streamId) {
        return streamId == null ? null : streams.get(streamId);
    }

    @Override
    public void addSpeakerObserver(SpeakerObserver observer) {
        if (observer != null && !speakerObservers.contains(observer)) {
            speakerObservers.add(observer);
        }
    }

    @Override
    public void removeSpeakerObserver(SpeakerObserver observer) {
        speakerObservers.remove(observer);
    }

    @Override
    public List<RtcStream> getStreamList() {
        return new ArrayList<>(localStreams);
    }

    @Override
    public void addObserver(StreamObserver observer) {
        if (observer != null && !localObservers.contains(observer)) {
            localObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(StreamObserver observer) {
        localObservers.remove(observer);
    }
}
