/*
 * Sets up, negotiates and tears down one conference peer connection, which either publishes a
 * LocalStream or subscribes to a ConferenceRemoteStream. publish and subscribe record codec
 * preferences and start an offer. onCreateSuccess reorders codecs and sets the local description
 * on pcExecutor. onSetSuccess then hands the offer to the observer while in HAVE_LOCAL_OFFER and,
 * once STABLE, flushes buffered ICE candidates, applies the degradation preference and applies
 * pending SSRC groups. Candidates are numbered from an atomic counter and kept in a TreeMap under
 * its own lock until isStable is set, so the observer gets them in id order; most observer
 * callbacks run on callbackExecutor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import java8.util.function.Consumer;

import org.webrtc.mozi.IceCandidate;
import org.webrtc.mozi.Logging;
import org.webrtc.mozi.MediaConstraints;
import org.webrtc.mozi.MediaStream;
import org.webrtc.mozi.PeerConnection;
import org.webrtc.mozi.RtpParameters;
import org.webrtc.mozi.RtpReceiver;
import org.webrtc.mozi.RtpSender;
import org.webrtc.mozi.RtpTransceiver;
import org.webrtc.mozi.SessionDescription;
import org.webrtc.mozi.StatsInfo;
import org.webrtc.mozi.WebRTCStatistics;

import owt.base.AudioCodecParameters;
import owt.base.AudioEncodingParameters;
import owt.base.CheckCondition;
import owt.base.LocalStream;
import owt.base.PeerConnectionChannel;
import owt.base.RemoteStream;
import owt.base.Stream;
import owt.base.VideoCodecParameters;
import owt.base.VideoEncodingParameters;
import owt.base.statistics.ChannelEventTracker;
import owt.base.statistics.events.ChannelSoacEvent;
import owt.base.statistics.events.OnMediaConnectionFailedEvent;
import owt.conference.PCChannelGuard;

public final class ConferencePeerConnectionChannel extends PeerConnectionChannel {
    Stream stream;
    PublisherDispatcher publisherDispatcher;
    SubscriberDispatcher subscriberDispatcher;
    boolean remoteStreamAdded;
    boolean isRemoteOffer;
    boolean isRemoteStreamsReady;
    /**
     * Outer values are passed one by one to addSsrcGroups when the connection becomes STABLE, then
     * the map is cleared; null means nothing is pending.
     */
    Map<String, Map<Long, Long>> pendingSsrcGroups;
    /**
     * Written only while holding the pendingIceCandidates lock; once true, new candidates skip the
     * buffer and go straight to the observer.
     */
    boolean isStable = false;
    /**
     * Set on CONNECTED or COMPLETED and cleared on FAILED, so the failure event reports whether
     * ICE had connected since the previous failure.
     */
    boolean iceConnected = false;
    /**
     * Stays null for subscribing channels, which makes onSetSuccess skip the
     * degradation-preference step.
     */
    PublishOptions publishOptions = null;
    /**
     * Shared by added and removed candidate notifications, so their ids are unique across both and
     * increase in the order the callbacks arrive.
     */
    private AtomicLong candidateIdCounter = new AtomicLong(0);
    /**
     * Sorted by candidate id so the flush in onSetSuccess sends candidates in the order they were
     * numbered; the map also serves as the lock that guards isStable.
     */
    final Map<Long, IceCandidate> pendingIceCandidates = new TreeMap<>();
    /**
     * May be null; each use checks it first and picks the publish or subscribe monitor by
     * isPublisher.
     */
    StreamMonitorHolder stateListeners;

    ConferencePeerConnectionChannel(String key, PeerConnection.RTCConfiguration configuration,
            boolean videoEnabled, boolean dataChannelEnabled, PeerConnectionChannelObserver observer,
            EventTrackerProvider<ChannelEventTracker> eventTrackerProvider,
            StreamMonitorHolder stateListeners,
            boolean sharedPc, PeerConnectionChannel.ExecutorServiceProvider executorServiceProvider) {
        super(key, configuration, videoEnabled, dataChannelEnabled, observer, eventTrackerProvider, sharedPc,
                executorServiceProvider);

        this.stateListeners = stateListeners;
    }

    /**
     * Read in onSetSuccess, together with the remote stream's own flag, to decide whether
     * pendingSsrcGroups are applied.
     */
    final void setSupportAudioSelective(boolean supported) {
        this.isSupportAudioSelective = supported;
    }

    final void addSsrcGroups(Map<Long, Long> groups) {
        this.peerConnection.addSSRCGroups(groups);
    }

    /**
     * Codec names are copied in list order, and that order becomes the preference list that
     * preferCodecs applies in onCreateSuccess; a null or empty list leaves the earlier value in
     * place.
     */
    final void publish(LocalStream stream, PublishOptions opt) {
        this.stream = stream;
        this.stream.setExecutor(this.pcExecutor);
        this.statsChannelId = this.stream.id();
        if (opt != null && opt.videoEncodingParameters != null && opt.videoEncodingParameters.size() != 0) {
            this.videoCodecs = new ArrayList<>();
            for (VideoEncodingParameters para : opt.videoEncodingParameters) {
                this.videoCodecs.add(para.codec.name);
            }
            // maxBitrate is read through the class name, so the cap is a class-wide value and is
            // not taken from any entry in opt.
            this.setVideoMaxBitrate(VideoEncodingParameters.maxBitrate);
        }
        if (opt != null && opt.audioEncodingParameters != null && opt.audioEncodingParameters.size() != 0) {
            this.audioCodecs = new ArrayList<>();
            for (AudioEncodingParameters para : opt.audioEncodingParameters) {
                this.audioCodecs.add(para.codec.name);
            }
            this.setAudioMaxBitrate(AudioEncodingParameters.maxBitrate);
        }

        this.publishOptions = opt;

        // The stream's tracks are added before createOffer so that the offer describes them.
        MediaStream mediaStream = this.GetMediaStream(stream);

        this.addStream(mediaStream);

        this.createOffer("publish");

    }

    /**
     * No media is added here; the offer only carries the codec preferences, and remote media
     * arrives later through onAddStream.
     */
    final void subscribe(ConferenceRemoteStream stream, SubscribeOptions opt) {
        this.stream = stream;
        this.stream.setExecutor(this.pcExecutor);
        this.statsChannelId = this.stream.id();

        //设置视频preference
        if (opt != null && opt.videoOption != null && opt.videoOption.codecs.size() != 0) {
            this.videoCodecs = new ArrayList<>();
            for (VideoCodecParameters parameters : opt.videoOption.codecs) {
                this.videoCodecs.add(parameters.name);
            }
        }

        //设置音频preference
        if (opt != null && opt.audioOption != null && opt.audioOption.codecs.size() != 0) {
            this.audioCodecs = new ArrayList<>();
            for (AudioCodecParameters audioCodecParameters : opt.audioOption.codecs) {
                this.audioCodecs.add(audioCodecParameters.name);
            }
        }

        this.createOffer("subscribe");
    }

    final void reoffer() {
        // The constraint stays in sdpConstraints after this call, so any later offer from this
        // channel also asks for an ICE restart.
        this.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
        this.createOffer("reoffer");
    }

    @Override
    public final synchronized void dispose() {
        super.dispose();
        PCChannelGuard.SingletonHolder.getInstance().removeChannel(this);
        if (this.publisherDispatcher != null) {
            CheckCondition.DCHECK(this.subscriberDispatcher == null);
            this.publisherDispatcher.dispose();
        }
        if (this.subscriberDispatcher != null) {
            CheckCondition.DCHECK(this.publisherDispatcher == null);
            this.subscriberDispatcher.dispose();
        }
    }

    public final String getStatsChannelId() {
        return this.statsChannelId;
    }

    /**
     * Appends to the caller's list and adds nothing for subscribers; audio send stats need an
     * audio SSRC, and video send plus bandwidth-estimation stats need a video SSRC and a stream
     * whose video source is not screen-cast.
     */
    public final void addStats(ArrayList<StatsInfo> info) {
        WebRTCStatistics statistics = new WebRTCStatistics();
        if (!this.isPublisher) {
            return;
        }
        if (this.audioMainSsrc != null && !this.audioMainSsrc.isEmpty()) {
            StatsInfo statsInfo = statistics.getStatisticsInfo("audio_send_stream", this.audioMainSsrc);
            info.add(statsInfo);
        }
        if (this.videoMainSsrc != null && !this.videoMainSsrc.isEmpty()) {
            Stream currentStream = this.stream;
            if (currentStream != null) {
                if (!currentStream.getStreamSourceInfo().videoSourceInfo.type.equals("screen-cast")) {
                    StatsInfo statsInfo = statistics.getStatisticsInfo("video_send_stream", this.videoMainSsrc);
                    StatsInfo bweInfo = statistics.getStatisticsInfo("bwe", this.videoMainSsrc);
                    info.add(statsInfo);
                    info.add(bweInfo);
                }
            }
        }
    }

    /**
     * Returns null until a video SSRC is known; otherwise it uses send-side stats for publishers
     * and receive-side stats for subscribers.
     */
    public final StatsInfo getVideoQualityStats() {
        WebRTCStatistics statistics = new WebRTCStatistics();
        if (this.videoMainSsrc != null && !this.videoMainSsrc.isEmpty()) {
            String statisticsType = this.isPublisher ? "video_send_stream" : "video_recv_stream";
            StatsInfo statsInfo = statistics.processQualityMonitorStatistics(statisticsType, this.videoMainSsrc);
            return statsInfo;
        } else {
            return null;
        }
    }

    @Override
    public final void onCreateSuccess(final SessionDescription desc) {
        Logging.d("ConferencePeerConnectionChannel", "onCreateSuccess: signalingState = " + this.signalingState
                + "," + this.key);
        if (this.disposed) {
            return;
        }
        // Audio preferences are applied first (false), then video (true), each rewriting the SDP
        // only when a preference list was set.
        this.localSdp = desc;
        if (this.audioCodecs != null) {
            this.localSdp = this.preferCodecs(this.localSdp, false);
        }
        if (this.videoCodecs != null) {
            this.localSdp = this.preferCodecs(this.localSdp, true);
        }

        // setLocalDescription runs on pcExecutor and checks disposed again, because dispose may
        // run between the post and the run; passing this as observer routes the result to
        // onSetSuccess or onSetFailure.
        this.pcExecutor.execute(new Runnable() {
            public final void run() {
                if (ConferencePeerConnectionChannel.this.disposed) {
                    return;
                }
                if (ConferencePeerConnectionChannel.this.isPublisher) {
                    if (endToEndDelayStats != null) {
                        endToEndDelayStats.onStreamDetailToStats(key,
                                peerConnection.getLocalDescription(), true);
                    }
                }

                registerWebRtcModule("offer", ConferencePeerConnectionChannel.this.localSdp.description);
                ConferencePeerConnectionChannel.this.peerConnection.setLocalDescription(
                        ConferencePeerConnectionChannel.this, ConferencePeerConnectionChannel.this.localSdp);
            }
        });

    }

    @Override
    public final void onSetSuccess() {
        Logging.d("ConferencePeerConnectionChannel", "onSetSuccess: signalingState = " + this.signalingState + "," + this.key);
        if (this.signalingState == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            // The offer goes to the signalling observer on callbackExecutor, and the send_offer
            // event is tracked separately on pcExecutor.
            this.callbackExecutor.execute(new Runnable() {
                public final void run() {
                    if (ConferencePeerConnectionChannel.this.disposed) {
                        return;
                    }
                    if (ConferencePeerConnectionChannel.this.observer != null) {
                        ConferencePeerConnectionChannel.this.observer.onLocalDescription(key, localSdp);
                    }
                }
            });
            this.pcExecutor.execute(new Runnable() {
                public final void run() {
                    if (ConferencePeerConnectionChannel.this.disposed) {
                        return;
                    }
                    ConferencePeerConnectionChannel.this.eventTracker.ifPresent(new Consumer() {
                        public final void accept(Object o) {
                            ChannelEventTracker tracker = (ChannelEventTracker) o;
                            tracker.track(new ChannelSoacEvent("send_offer"));
                        }
                    });
                }
            });
        }

        // The bitrate cap is only applied when publishing, because only then is the stream a
        // LocalStream.
        if (this.signalingState == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
            Stream currentStream = this.stream;
            if (currentStream instanceof LocalStream) {
                this.applyMaxBitrate(currentStream.id());
            }
        }

        if (this.signalingState == PeerConnection.SignalingState.STABLE) {
            boolean iceSent = false;
            // Candidates gathered before the offer/answer exchange completed are sent now, in order
            synchronized (this.pendingIceCandidates) {
                // Because the flag is set under the same lock that onIceCandidate takes, each
                // candidate is either buffered before this flush or sent directly afterwards,
                // never dropped or sent twice.
                this.isStable = true;
                for (Map.Entry<Long, IceCandidate> entry : this.pendingIceCandidates.entrySet()) {
                    Long key = entry.getKey();
                    IceCandidate val = entry.getValue();
                    this.observer.onIceCandidate(this.key, key, val);
                }
                this.pendingIceCandidates.clear();
            }
            // This step expects stream to be set already, since it reads stream.id() without a
            // null check.
            RtpSender rtpSender = getVideoRtpSender(this.stream.id());
            if (rtpSender != null && publishOptions != null) {
                RtpParameters parameters = rtpSender.getParameters();
                // setParameters is only called when the preference actually differs from the
                // sender's current value.
                if (parameters != null && parameters.degradationPreference != publishOptions.degradationPreference) {
                    parameters.degradationPreference = publishOptions.degradationPreference;
                    rtpSender.setParameters(parameters);
                }
            }

            // Groups are applied only when both this channel and the subscribed
            // ConferenceRemoteStream support audio selection, so publishing channels never apply
            // them; clearing afterwards makes each batch apply once.
            if (isSupportAudioSelective && pendingSsrcGroups != null) {
                Stream currentStream = this.stream;
                if ((currentStream instanceof ConferenceRemoteStream)
                        && ((ConferenceRemoteStream) currentStream).supportAudioSelective) {
                    iceSent = true;
                }
                if (iceSent) {
                    for (Map<Long, Long> map : pendingSsrcGroups.values()) {
                        addSsrcGroups(map);
                    }
                    pendingSsrcGroups.clear();
                }
            }
        }
    }

    @Override
    public final void onCreateFailure(final String error) {
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                ConferencePeerConnectionChannel.this.observer.onError(key, error, false);
            }
        });
    }

    @Override
    public final void onSetFailure(final String error) {
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                ConferencePeerConnectionChannel.this.observer.onError(key, error, false);
            }
        });
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState newState) {
        this.signalingState = newState;

        if (this.stateListeners != null) {
            if (this.isPublisher) {
                this.stateListeners.publishMonitor.onSignalingStateChanged(key, newState);
            } else {
                this.stateListeners.subscribeMonitor.onSignalingStateChanged(key, newState);
            }
        }
    }

    @Override
    public final void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                if (newState == PeerConnection.IceConnectionState.CLOSED) {
                    ConferencePeerConnectionChannel.this.observer.onError(key, "", false);
                } else if (newState == PeerConnection.IceConnectionState.CONNECTED
                        || newState == PeerConnection.IceConnectionState.COMPLETED) {
                    if (ConferencePeerConnectionChannel.this.stateListeners != null) {
                        if (ConferencePeerConnectionChannel.this.isPublisher) {
                            ConferencePeerConnectionChannel.this.stateListeners.publishMonitor.markIceConnected(key);
                        } else {
                            ConferencePeerConnectionChannel.this.stateListeners.subscribeMonitor.markIceConnected(key);
                        }
                    }

                    ConferencePeerConnectionChannel.this.iceConnected = true;
                    return;
                }

                if (newState == PeerConnection.IceConnectionState.FAILED) {
                    ConferencePeerConnectionChannel.this.eventTracker.ifPresent(new Consumer() {
                        public final void accept(Object o) {
                            ChannelEventTracker tracker = (ChannelEventTracker) o;
                            tracker.track(new OnMediaConnectionFailedEvent(
                                    ConferencePeerConnectionChannel.this.isPublisher,
                                    ConferencePeerConnectionChannel.this.iceConnected));
                        }
                    });
                    ConferencePeerConnectionChannel.this.iceConnected = false;
                    return;
                }

            }
        });

    }

    @Override
    public final void onIceConnectionDtlsHandShakeError() {

    }

    @Override
    public final void onIceConnectionDtlsHandShakeSuccess() {

    }

    @Override
    public final void onIceCandidate(final IceCandidate candidate) {
        // The id is taken on the reporting thread before posting, so numbering follows the order
        // in which candidates were reported.
        final Long candidateId = Long.valueOf(ConferencePeerConnectionChannel.this.candidateIdCounter.getAndIncrement());
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                synchronized (ConferencePeerConnectionChannel.this.pendingIceCandidates) {
                    if (ConferencePeerConnectionChannel.this.isStable) {
                        ConferencePeerConnectionChannel.this.observer.onIceCandidate(key, candidateId, candidate);
                    } else {
                        ConferencePeerConnectionChannel.this.pendingIceCandidates.put(candidateId, candidate);
                    }
                }
            }
        });
    }

    @Override
    public final void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        // Unlike added candidates, removals are not buffered by isStable and go to the observer
        // directly on the calling thread.
        final Long candidateId = Long.valueOf(ConferencePeerConnectionChannel.this.candidateIdCounter.getAndIncrement());
        this.observer.onIceCandidatesRemoved(this.key, candidateId, candidates);
    }

    @Override
    public final void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
    }

    @Override
    public final void onTrack(RtpTransceiver transceiver) {
    }

    @Override
    public final void onAddStream(final MediaStream mediaStream) {
        CheckCondition.DCHECK(this.stream);
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                ConferencePeerConnectionChannel.this.remoteStreamAdded = true;
                ((ConferenceRemoteStream) ConferencePeerConnectionChannel.this.stream).setMediaStream(mediaStream);
                ConferencePeerConnectionChannel.this.observer.onAddStream(key, (RemoteStream) stream);
            }
        });
    }

    @Override
    public final void onRemoveStream(final MediaStream mediaStream) {
        this.callbackExecutor.execute(new Runnable() {
            public final void run() {
                ((ConferenceRemoteStream) ConferencePeerConnectionChannel.this.stream).onStreamRemoved();
            }
        });
    }

    @Override
    public final void onRenegotiationNeeded() {
    }
}
