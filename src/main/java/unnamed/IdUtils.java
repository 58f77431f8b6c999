package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

import owt.conference.api.IRemoteMixedStream;

/**
 * Ids of the conference's members and streams.
 */
public final class IdUtils {

    private IdUtils() {
    }

    /**
     * The streams a remote member publishes: those of the client whose origin is the member's
     * session id, the ones it has and then as the client adds and removes streams. Null without a
     * client.
     */
    public static StreamProvider<RtcStream> getRemoteStreamProvider(RtcClient client, final String sessionId) {
        if (client == null) {
            return null;
        }
        final BaseStreamProvider<RtcStream> provider = new BaseStreamProvider<>();
        McsClientInterface mcsClient = client.toClient(McsClientInterface.class);
        if (mcsClient != null && sessionId != null) {
            for (RtcStream stream : mcsClient.getParticipantStreams(sessionId)) {
                provider.addStream(stream);
            }
        }
        client.addObserver(new RtcClient.ClientObserver() {
            @Override
            public void onStreamAdded(RtcStream stream) {
                if (stream != null && sessionId != null && sessionId.equals(stream.getOrigin())) {
                    provider.addStream(stream);
                }
            }

            @Override
            public void onStreamRemoved(RtcStream stream) {
                provider.removeStream(stream);
            }
        });
        return provider;
    }

    /** Id of the conference's mixed stream, which carries the active speaker; it is the conference id. */
    public static String getStreamId(String confId) {
        return confId;
    }

    public static String streamIdOf(String confId) {
        return getStreamId(confId);
    }

    /** Whether the stream is the conference's mixed stream. */
    public static boolean isMcuStream(MoziRemoteStream stream, String confId) {
        return stream != null && (stream.remoteStream instanceof IRemoteMixedStream
                || (confId != null && confId.equals(stream.getStreamId())));
    }
}
