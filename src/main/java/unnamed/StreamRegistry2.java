package unnamed;

import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MCS client's streams by stream id: the local streams it publishes and the remote streams it
 * receives.
 */
public final class StreamRegistry2 {
    public final Map<String, MoziLocalStream> localStreams = new ConcurrentHashMap<>();
    public final Map<String, MoziRemoteStream> remoteStreams = new ConcurrentHashMap<>();
}
