package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    /** Copies all of in to out; answers the number of bytes copied. Neither stream is closed. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
