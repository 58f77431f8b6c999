package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stream helpers. */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, ignoring null and close failures. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.log("StreamUtils", "close failed: " + e);
        }
    }

    /**
     * The streams a member publishes: the local streams for self, otherwise the MCS client's streams
     * whose origin is the member's session id. Null without a client.
     */
    public static List<RtcStream> getStreams(IConfSession session, ConfMember member) {
        RtcClient client = session == null ? null : session.getClient();
        if (client == null || member == null) {
            return null;
        }
        if (member.isSelf()) {
            return client.getLocalStreamProvider().getStreamList();
        }
        McsClientInterface mcsClient = client.toClient(McsClientInterface.class);
        return mcsClient == null ? new ArrayList<RtcStream>()
                : new ArrayList<RtcStream>(mcsClient.getParticipantStreams(member.getSessionId()));
    }
}
