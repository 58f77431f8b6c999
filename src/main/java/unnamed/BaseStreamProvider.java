/*
 * Keeps an ordered list of streams and a list of observers, and tells each observer when a stream
 * is actually added or removed. Observers live in a copy-on-write list, so a callback may add or
 * remove observers without disturbing the notification loop in progress.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseStreamProvider<T extends RtcStream> implements StreamProvider<T> {
    private List<T> streams = new LinkedList<>();
    private List<StreamObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public List<T> getStreamList() {
        // Returns the live backing list, not a copy, so later addStream and removeStream calls
        // show up in it.
        return streams;
    }

    @Override
    public void addObserver(StreamObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(StreamObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    public final void addStream(T stream) {
        // Duplicates are found by equals, so adding a stream already present neither logs nor
        // notifies.
        if (stream != null && !streams.contains(stream)) {
            DDLog.d("BaseStreamProvider", "provider add stream: " + stream.getStreamId() + "(" + stream.getOrigin() + "," + stream.getVideoType() + ")");
            streams.add(stream);
            for (StreamObserver observer : observers) {
                if (observer != null) {
                    observer.onStreamAdd(stream);
                }
            }
        }
    }

    public final void removeStream(T stream) {
        // Observers hear of a removal only when the list actually held the stream.
        if (stream != null && streams.remove(stream)) {
            DDLog.d("BaseStreamProvider", "provider remove stream: " + stream.getStreamId() + "(" + stream.getOrigin() + "," + stream.getVideoType() + ")");
            for (StreamObserver observer : observers) {
                if (observer != null) {
                    observer.onStreamRemove(stream);
                }
            }
        }
    }
}
