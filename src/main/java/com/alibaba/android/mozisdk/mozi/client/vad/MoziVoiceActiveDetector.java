/*
 * Tracks which stream holds the active speaker by merging two sources. One is speaker lists from
 * MoziSpeakerDetector, labeled "signal". The other is frames of a voice activity stream whose SSRC
 * matches a remote stream's video, labeled "vad". The first non-empty speaker list looks up the
 * stream whose id comes from the conference id, registers an unsubscribe observer and announces
 * that stream to listeners. Each frame re-arms a timeout on a worker thread Handler; if frames
 * stop, the active stream falls back to the last signaled speaker. Each change of stream id or
 * source is posted to activeStreamListeners.
 */
package com.alibaba.android.mozisdk.mozi.client.vad;

import android.os.Handler;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.alibaba.android.mozisdk.conf.Frame;
import com.alibaba.android.mozisdk.conf.VideoFrameListener;
import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.mozi.client.MoziSpeakerDetector;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Visitor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.mozi.VideoFrame;
import org.webrtc.mozi.VideoSink;

import owt.base.OwtSessionConfig;

import unnamed.BaseSubscriber;
import unnamed.CollectionUtils4;
import unnamed.IdUtils;
import unnamed.NumberUtils;
import unnamed.StringUtils;
import unnamed.ThreadUtils;

public class MoziVoiceActiveDetector extends BaseSubscriber implements VideoFrameListener, MoziSpeakerDetector.SpeakListener, VideoSink {
    public volatile MoziRemoteStream subscribedStream;
    /**
     * -1 means no VAD SSRC is current. Signal updates then always apply, and the next frame's SSRC
     * counts as new.
     */
    private final AtomicLong lastFrameSsrc = new AtomicLong(-1);
    /**
     * Latest non-empty speaker id from the signal. It is the fallback target on timeout and is
     * checked against the local stream on each examined frame.
     */
    private volatile String lastSpeakerId;
    /**
     * Paired with activeSource so that updateActiveStream reports only real changes. Both start
     * null, and reset paths set the source to an empty string.
     */
    private final AtomicReference<String> activeStreamId = new AtomicReference<>();
    private final AtomicReference<String> activeSource = new AtomicReference<>();
    private MoziSpeakerDetector speakerDetector;
    private boolean vadDetectEnabled;

    // vad video timeout
    private final Handler handler = new Handler(ThreadUtils.getWorkerThread().getLooper());
    private volatile boolean heartbeatTimedOut;
    /**
     * Read from the session config in attachClient, with 1500 passed to parseInt as the default.
     */
    private int heartbeatTimeoutMs;

    // active stream listener
    public final List<OnActiveStreamEventListener> activeStreamListeners = new CopyOnWriteArrayList<>();

    /**
     * vad视频帧心跳超时后，回退到信令通知的说话人
     */
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            //heartbeat time out , vad frame stop
            DDLog.d("MoziVoiceActiveDetector", "MoziVoiceActiveDetector, vad stream heartbeat timeout");
            // Clearing the SSRC makes the next frame count as new. Emptying the source makes sure
            // the signal update below is reported even when the stream id is unchanged.
            heartbeatTimedOut = true;
            lastFrameSsrc.set(-1);
            activeSource.set("");
            updateActiveStream(lastSpeakerId, "signal");    // heartbeat fallback
        }
    };

    @Override
    public final void attachClient(McsClientInterface iClient) {
        super.attachClient(iClient);
        vadDetectEnabled = iClient != null && iClient.getSwitchProvider() != null
                && iClient.getSwitchProvider().getProperty(ClientSwitchKey.OPT_VAD_DETECT);
        DDLog.d("MoziVoiceActiveDetector", StringUtils.concat("mOptVadDetect", String.valueOf(vadDetectEnabled)));
        speakerDetector = (MoziSpeakerDetector) iClient.getComponentManager().getComponent(MoziSpeakerDetector.class);
        heartbeatTimeoutMs = NumberUtils.parseInt(getConfig().getPropertyString(OwtSessionConfig.GrayKey.VOICE_ACTIVE_HEART_BEAT_TIMEOUT), 1500);
        if (speakerDetector != null) {
            speakerDetector.addSpeakListener(this);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != speakerDetector) {
            speakerDetector.speakListeners.remove(this);
        }
        lastFrameSsrc.set(-1);
        activeSource.set("");
        cancelHeartbeat();
        subscribedStream = null;
    }

    private void scheduleHeartbeat() {
        // Removing before posting keeps at most one pending timeout, so the timeout always counts
        // from the latest frame.
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, heartbeatTimeoutMs);
    }

    private void cancelHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
    }

    private boolean isSelfStream(String streamId) {
        // False when there is no self stream or no matching id, so a null or empty speaker id is
        // never treated as self.
        return getClient().getSelfStream() != null && getClient().getSelfStream().getStreamId().equals(streamId);
    }

    @Override
    public void onSpeakChange(List<String> userIds) {
        if (destroyed) {
            return;
        }

        final String speakerId;
        // Only the first listed user is taken as the speaker. An empty list gives an empty id,
        // which changes no state below.
        if (CollectionUtils4.isEmpty((Collection<?>) userIds)) {
            speakerId = "";
        } else {
            speakerId = userIds.get(0);
        }

        // The lookup repeats on each speaker change until getStream returns a stream. After that,
        // subscribedStream stays set until onDestroy.
        if (subscribedStream == null && !TextUtils.isEmpty(speakerId)) {
            final MoziRemoteStream remoteStream = getClient().getStream(IdUtils.getStreamId(getClient().getConfId()));
            if (remoteStream != null) {
                // 取消订阅时重置vad状态
                remoteStream.addSubscribeObserver(new MoziRemoteStream.SubscribeObserver() {
                    @Override
                    public void onStartSubscribe() {
                    }

                    @Override
                    public void onSubscribed() {
                    }

                    @Override
                    public void onStartUnsubscribe() {
                        // Drops VAD state so that frames from a later subscription start from a
                        // fresh SSRC and the signal source.
                        cancelHeartbeat();
                        lastFrameSsrc.set(-1);
                        activeSource.set("");
                    }

                    @Override
                    public void onUnsubscribed() {
                    }
                });
                subscribedStream = remoteStream;
                if (remoteStream != null) {
                    DDLog.d("MoziVoiceActiveDetector", "MoziVoiceActiveDetector, onActiveStreamAvailable");
                    // Listeners are called through ThreadUtils.post, not on the caller's thread.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnActiveStreamEventListener listener : activeStreamListeners) {
                                listener.onActiveStreamAvailable(remoteStream);
                            }
                        }
                    });
                }
            }
        }

        if (!TextUtils.isEmpty(speakerId)) {
            // Null only while no VAD stream is subscribed.
            String curActiveStreamId = subscribedStream == null ? null : speakerId;
            lastSpeakerId = speakerId;
            // The signal decides when there is no VAD stream, no current SSRC, the speaker is the
            // local user, or frames have timed out; otherwise frames decide. For example, with a
            // subscribed stream, SSRC 1234 current and frames still arriving, a new speaker id is
            // only stored in lastSpeakerId.
            if (curActiveStreamId == null || lastFrameSsrc.get() == -1 || isSelfStream(speakerId) || heartbeatTimedOut) {
                updateActiveStream(speakerId, "signal");
            }
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        if (destroyed) {
            return;
        }
        handleVadFrame(videoFrame.isKeyframe(), videoFrame.getSsrc());
    }

    @Override
    public void onFrame(Frame frame) {
        if (destroyed) {
            return;
        }
        handleVadFrame(frame.isKeyframe(), frame.getSsrc());
    }

    private void handleVadFrame(boolean isKeyframe, final long ssrc) {
        // Reads the volatile field once, so the null check and the use see the same stream.
        McsStream stream = subscribedStream;
        // 不管是不是关键帧，都通知帧监控
        if (stream != null && stream.frameMonitor != null) {
            stream.frameMonitor.onFrameArrived();
            stream.frameMonitor.update();
        }
        // While the source is signal, every frame is examined, not just keyframes, so VAD can take
        // over on the next frame.
        boolean isFallback = "signal".equals(activeSource.get());
        if (isKeyframe || isFallback) {
            String speakerId = lastSpeakerId;
            // A local speaker overrides VAD: the SSRC is cleared and the signal source is kept.
            if (isSelfStream(speakerId)) {
                lastFrameSsrc.set(-1);
                updateActiveStream(speakerId, "signal");
            } else if (!ObjectsCompat.equals(lastFrameSsrc.getAndSet(ssrc), ssrc)) {
                if (getClient() != null) {
                    getClient().visitRemoteStreams(new Visitor<MoziRemoteStream>() {
                        @Override
                        public boolean visit(MoziRemoteStream stream) {
                            if (stream.streamInfo.isVideoInStream(ssrc)) {
                                updateActiveStream(stream.getStreamId(), "vad");
                                return true;
                            }
                            return false;
                        }
                    });
                }
            } else if (isFallback) {
                // ssrc未变化时由信令来源切回vad来源
                updateActiveStream(activeStreamId.get(), "vad");
            }
        }
        // 收到帧，重置心跳超时
        heartbeatTimedOut = false;
        // Every frame, key or not, clears the timed-out flag and restarts the timeout.
        scheduleHeartbeat();
    }

    private void updateActiveStream(final String streamId, final String src) {
        // Both values are swapped atomically and compared. A change in either is reported, so the
        // same stream id going from signal to vad still notifies listeners.
        String lastStream = activeStreamId.getAndSet(streamId);
        String lastSrc = activeSource.getAndSet(src);
        if (!ObjectsCompat.equals(lastStream, streamId) || !ObjectsCompat.equals(lastSrc, src)) {
            DDLog.d("MoziVoiceActiveDetector", StringUtils.concat("MoziVoiceActiveDetector", ", onActiveStreamIdChange, before: ", lastStream, "=", lastSrc, ", now: ", streamId, "=", src));
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted runnable, because the detector may be
                    // destroyed before it runs.
                    if (destroyed) {
                        return;
                    }
                    for (OnActiveStreamEventListener listener : activeStreamListeners) {
                        listener.onActiveStreamIdChange(streamId, src);
                    }
                }
            });
        }
    }

    /**
     * Callbacks arrive through ThreadUtils.post. src is "signal" or "vad".
     */
    public interface OnActiveStreamEventListener {
        void onActiveStreamAvailable(MoziRemoteStream stream);
        void onActiveStreamIdChange(String streamId, String src);
    }
}
