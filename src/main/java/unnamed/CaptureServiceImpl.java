/*
 * Keeps a session's capturers in a concurrent map keyed by video type, plus a beautify flag. It
 * stores and returns them only; nothing here starts or stops capture.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.capture.MoziCapturer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local capturers of a session (camera, screen) and the beautify switch.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class CaptureServiceImpl extends BaseService implements CaptureService {
    /**
     * One capturer per video type: adding another of the same type replaces the earlier one.
     */
    private final Map<String, MoziCapturer> capturers = new ConcurrentHashMap<>();
    private RtcClient rtcClient;
    /**
     * Only records the switch; it is false until setBeautifyEnabled is called.
     */
    private boolean beautifyEnabled;

    public CaptureServiceImpl() {
    }

    /**
     * Sets the session field of the base class directly; attach2 is not called, so no context is
     * bound.
     */
    public CaptureServiceImpl(IConfSession session, RtcClient rtcClient) {
        this.session = session;
        this.rtcClient = rtcClient;
    }

    @Override
    public MoziCapturer getCapturer(String videoType) {
        // A null type answers null here, because ConcurrentHashMap rejects null keys.
        return videoType == null ? null : capturers.get(videoType);
    }

    @Override
    public void addCapturer(MoziCapturer capturer) {
        if (capturer != null) {
            capturers.put(capturer.getVideoType(), capturer);
        }
    }

    @Override
    public boolean isBeatifyEnabled() {
        return beautifyEnabled;
    }

    @Override
    public void setBeautifyEnabled(boolean enabled) {
        beautifyEnabled = enabled;
    }
}
