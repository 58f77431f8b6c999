package com.alibaba.android.mozisdk.conf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stream published in the conference. Field names a/b/c/d keep the short names some callers
 * use: a = stream id, b = video type, c = publisher's user id, d = orientation, f = listeners.
 */
public class ConfStream {

    public enum StateType {
        Orientation,
        Mute
    }

    /** A change of one of the stream's states. */
    public static class a_2 {
        public final ConfStream a;
        public final StateType b;

        public a_2(ConfStream stream, StateType type) {
            this.a = stream;
            this.b = type;
        }
    }

    public interface StateChangeListener {
        void onStateChange(a_2 args);
    }

    public final String a;
    public final String streamId;
    public final String b;
    public final String type;
    public final String c;
    public Orientation d = Orientation.Unknown;
    public final List<StateChangeListener> f = new CopyOnWriteArrayList<>();

    public ConfStream(String streamId, String type, String userId) {
        this.a = streamId;
        this.streamId = streamId;
        this.b = type;
        this.type = type;
        this.c = userId;
    }

    public String getStreamId() {
        return a;
    }

    public String getType() {
        return b;
    }

    public String getUserId() {
        return c;
    }

    /** Sets the orientation and tells the listeners when it changed. */
    public void setOrientation(Orientation orientation) {
        if (orientation == d) {
            return;
        }
        d = orientation;
        a_2 args = new a_2(this, StateType.Orientation);
        for (StateChangeListener listener : f) {
            listener.onStateChange(args);
        }
    }
}
