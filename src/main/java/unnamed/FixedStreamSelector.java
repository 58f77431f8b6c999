/*
 * Stream selector that ignores the offered list and always returns the stream given at
 * construction, even when that stream is null or absent from the list.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamSelector;

import java.util.List;

/**
 * 始终返回构造时指定的 stream
 */
public final class FixedStreamSelector implements StreamSelector {
    private final RtcStream stream;

    public FixedStreamSelector(final RtcStream stream) {
        this.stream = stream;
    }

    @Override
    public final RtcStream select(final List<RtcStream> streams) {
        return stream;
    }
}
