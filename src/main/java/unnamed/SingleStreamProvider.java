/*
 * Provides exactly one stream, the one given to the constructor, as a one-element list that
 * nothing here changes. Observers are neither stored nor called, and getStreamList returns the
 * backing list itself.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一流Provider
 */
public final class SingleStreamProvider implements StreamProvider<RtcStream> {
    private final List<RtcStream> streams = new ArrayList<>();

    public SingleStreamProvider(final RtcStream stream) {
        this.streams.add(stream);
    }

    @Override
    public final List<RtcStream> getStreamList() {
        return this.streams;
    }

    @Override
    public final void addObserver(StreamProvider.StreamObserver observer) {
    }

    @Override
    public final void removeObserver(StreamProvider.StreamObserver observer) {
    }
}
