package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;

/**
 * The id and video type of a stream for logs and caches; null for a null stream.
 */
public final class StreamIds {
    private StreamIds() {
    }

    public static String getStreamId(RtcStream stream) {
        return stream == null ? null : stream.getStreamId();
    }

    public static String getId(RtcStream stream) {
        return getStreamId(stream);
    }

    public static String getStreamType(RtcStream stream) {
        return stream == null ? null : stream.getVideoType();
    }
}
