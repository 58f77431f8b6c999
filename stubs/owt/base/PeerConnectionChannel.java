// Stand-in for the RTC engine's peer-connection channel base: one channel per published or
// subscribed stream over the stand-in PeerConnection (offers are made and applied, no ICE runs and
// no media flows); counts channels ever made.
package owt.base;

import org.webrtc.mozi.IceCandidate;
import org.webrtc.mozi.MediaConstraints;
import org.webrtc.mozi.MediaStream;
import org.webrtc.mozi.PeerConnection;
import org.webrtc.mozi.RtpSender;
import org.webrtc.mozi.SdpObserver;
import org.webrtc.mozi.SessionDescription;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import java8.util.Optional;
import owt.base.statistics.ChannelEventTracker;

public abstract class PeerConnectionChannel implements PeerConnection.Observer, SdpObserver {

    /** Number of channels created in this process. */
    public static final AtomicInteger ALLOCATION_COUNTER = new AtomicInteger();

    public interface ExecutorServiceProvider {
        ExecutorService get();
    }

    /** Gives the tracker of one channel's events, by the channel's key. */
    public interface EventTrackerProvider<T> {
        T get(String key);
    }

    /** Told what the channel's signalling must send and when it fails. */
    public interface PeerConnectionChannelObserver {
        void onIceCandidate(String key, Long candidateId, IceCandidate candidate);

        void onIceCandidatesRemoved(String key, Long candidateId, IceCandidate[] candidates);

        void onLocalDescription(String key, SessionDescription localSdp);

        void onError(String key, String errorMsg, boolean recoverable);

        void onAddStream(String key, RemoteStream remoteStream);
    }

    /** Takes each negotiated description for end-to-end delay statistics. */
    public interface EndToEndDelayStats {
        void onStreamDetailToStats(String key, SessionDescription sdp, boolean publish);
    }

    protected final String key;
    protected final PeerConnectionChannelObserver observer;
    protected final PeerConnection peerConnection;
    protected final ExecutorService pcExecutor;
    protected final ExecutorService callbackExecutor;
    protected final Optional<ChannelEventTracker> eventTracker;
    protected final MediaConstraints sdpConstraints = new MediaConstraints();
    protected final boolean videoEnabled;
    protected final boolean dataChannelEnabled;
    protected final boolean sharedPc;
    protected EndToEndDelayStats endToEndDelayStats;
    protected volatile boolean disposed;
    protected boolean isPublisher;
    protected boolean isSupportAudioSelective;
    protected String statsChannelId;
    protected String audioMainSsrc;
    protected String videoMainSsrc;
    protected List<String> videoCodecs;
    protected List<String> audioCodecs;
    protected int videoMaxBitrate;
    protected int audioMaxBitrate;
    protected SessionDescription localSdp;
    protected PeerConnection.SignalingState signalingState;

    protected PeerConnectionChannel(String key, PeerConnection.RTCConfiguration configuration, boolean videoEnabled,
            boolean dataChannelEnabled, PeerConnectionChannelObserver observer,
            EventTrackerProvider<ChannelEventTracker> eventTrackerProvider, boolean sharedPc,
            ExecutorServiceProvider executorServiceProvider) {
        ALLOCATION_COUNTER.incrementAndGet();
        this.key = key;
        this.observer = observer;
        this.videoEnabled = videoEnabled;
        this.dataChannelEnabled = dataChannelEnabled;
        this.sharedPc = sharedPc;
        this.pcExecutor = executorServiceProvider.get();
        this.callbackExecutor = this.pcExecutor;
        this.eventTracker = Optional.ofNullable(eventTrackerProvider == null ? null : eventTrackerProvider.get(key));
        this.peerConnection = new PeerConnection(configuration, this);
    }

    public String getKey() {
        return key;
    }

    protected void setVideoMaxBitrate(int maxBitrate) {
        this.videoMaxBitrate = maxBitrate;
    }

    protected void setAudioMaxBitrate(int maxBitrate) {
        this.audioMaxBitrate = maxBitrate;
    }

    protected MediaStream GetMediaStream(LocalStream stream) {
        return new MediaStream(stream.id());
    }

    /** A channel that adds local media publishes it. */
    protected void addStream(MediaStream mediaStream) {
        isPublisher = true;
        peerConnection.addStream(mediaStream);
    }

    protected RtpSender getVideoRtpSender(String streamId) {
        return peerConnection.getSender(streamId);
    }

    protected void createOffer(String reason) {
        pcExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    peerConnection.createOffer(PeerConnectionChannel.this, sdpConstraints);
                }
            }
        });
    }

    /** Applies the server's answer to this channel's offer. */
    public void processSignalingMessage(final SessionDescription remoteSdp) {
        pcExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    peerConnection.setRemoteDescription(PeerConnectionChannel.this, remoteSdp);
                }
            }
        });
    }

    /** The stand-in SDP carries no media lines, so there is no codec order to change. */
    protected SessionDescription preferCodecs(SessionDescription sdp, boolean video) {
        return sdp;
    }

    /** No native media module runs here. */
    protected void registerWebRtcModule(String type, String sdp) {
    }

    /** No media is sent, so no sender takes the bitrates. */
    protected void applyMaxBitrate(String streamId) {
    }

    public void dispose() {
        disposed = true;
    }
}
