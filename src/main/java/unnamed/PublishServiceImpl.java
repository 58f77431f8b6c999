/*
 * Publishes a session's local media through the local media source, and through the RTC client
 * when one is set. The audio role of each video type is kept in a concurrent map. The publishing
 * state is read from the local source or from the client's publication ids. Muting goes only to
 * the local source, and only after the service is found not destroyed.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.PublishService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import owt.base.MediaConstraints;

/**
 * Publishes the local media of a session and keeps the audio role of each published video type.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class PublishServiceImpl extends BaseService implements PublishService {
    private final Map<String, String> audioRoles = new ConcurrentHashMap<>();
    /**
     * Starts as a fresh source, so it is never null; the three-argument constructor keeps this
     * default when it is passed null.
     */
    private LocalMediaSource localMediaSource = new LocalMediaSource();
    private RtcClient rtcClient;

    public PublishServiceImpl() {
    }

    public PublishServiceImpl(IConfSession session, LocalMediaSource localMediaSource, RtcClient rtcClient) {
        this.session = session;
        if (localMediaSource != null) {
            this.localMediaSource = localMediaSource;
        }
        this.rtcClient = rtcClient;
    }

    @Override
    public void setAudioStreamRole(String videoType, String role) {
        // A later role for the same video type replaces the earlier one; the concurrent map takes
        // no null key or value, so a null type or role throws.
        audioRoles.put(videoType, role);
    }

    @Override
    public boolean isPublishing(String videoType) {
        // True when the local source marks the type published, or when a client is set and has a
        // publication id for the type; with no client, only the local check counts.
        return localMediaSource.isPublished(videoType)
                || (rtcClient != null && rtcClient.getPublicationId(videoType) != null);
    }

    @Override
    public void mute(String videoType, MediaConstraints.TrackKind trackKind, boolean mute, DDCallback callback) {
        // A destroyed service returns here and leaves the mute state as it was.
        if (rejectIfDestroyed(callback)) {
            return;
        }
        // The track kind is stored in its string form, and a null kind becomes "null"; success is
        // reported at once, without waiting on the media.
        localMediaSource.setMuted(videoType, String.valueOf(trackKind), mute);
        CallbackUtils2.notifySuccess(callback, null);
    }
}
