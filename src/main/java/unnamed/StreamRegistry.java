/*
 * Holds the conference's streams in a concurrent map keyed by their a value, plus a synchronized
 * list of stream listeners. Each stored stream gets this registry added to its f list, so its
 * state changes come back to onStateChange. That method forwards orientation changes to the member
 * the session reports as the stream's source.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StreamRegistry implements ConfStream.StateChangeListener {
    private IConfSession session;
    private Map<String, ConfStream> streams = new ConcurrentHashMap<>();
    private List<IConfSession.StreamListener> streamListeners = Collections.synchronizedList(new LinkedList<IConfSession.StreamListener>());

    public StreamRegistry(IConfSession session) {
        this.session = session;
    }

    public final void addStream(ConfStream stream) {
        // Streams with an empty a are not stored, and a second stream with the same a replaces the
        // first.
        if (TextUtils.isEmpty(stream.a)) {
            return;
        }
        // The contains check keeps a re-added stream from calling back into the registry twice.
        if (!stream.f.contains(this)) {
            stream.f.add(this);
        }
        this.streams.put(stream.a, stream);
    }

    public final ConfStream getStream(String streamId) {
        return this.streams.get(streamId);
    }

    public final List<ConfStream> getStreamsByUserId(String userId) {
        // Always returns a new list, which is empty for an empty user id. Matching scans every
        // stored stream and compares its c with the user id.
        List<ConfStream> result = new LinkedList<>();
        if (TextUtils.isEmpty(userId)) {
            return result;
        }
        for (ConfStream stream : this.streams.values()) {
            if (stream != null && TextUtils.equals(stream.c, userId)) {
                result.add(stream);
            }
        }
        return result;
    }

    public final void removeStream(String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            this.streams.remove(streamId);
        }
    }

    public final void addStreamListener(IConfSession.StreamListener listener) {
        if (listener != null && !this.streamListeners.contains(listener)) {
            this.streamListeners.add(listener);
        }
    }

    public final void removeStreamListener(IConfSession.StreamListener listener) {
        if (listener != null) {
            this.streamListeners.remove(listener);
        }
    }

    @Override
    public final void onStateChange(ConfStream.a_2 args) {
        // Only complete events of the Orientation type are handled; all others return without
        // effect.
        if (args == null || args.a == null || args.b == null) {
            return;
        }
        if (args.b != ConfStream.StateType.Orientation) {
            return;
        }
        ConfMember confMember = session.getStreamSource(args.a);
        if (confMember != null) {
            confMember.setOrientationState(args.a.d);
        }
    }
}
