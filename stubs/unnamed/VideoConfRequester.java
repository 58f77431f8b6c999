// Stand-in for the previous video-conference engine's server requests (create, control), which
// can't be had: an in-memory server that keeps the conferences it is asked to create and the
// members invited to them, and answers from them.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceControlModel;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceCreateModel;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceModel;
import com.alibaba.android.teleconf.sdk.observers.ConfObserverCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids run vc1, vc2 and on from one counter; a created conference holds the caller then the
 * callees. Control code 5 adds listed uids not yet members; any code on a known conference reports
 * success to the observer.
 */
public final class VideoConfRequester {

    private static final Map<String, VideoConferenceModel> CONFERENCES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private VideoConfRequester() {
    }

    public static void createConf(VideoConferenceCreateModel model, ApiEventListener<VideoConferenceModel> callback) {
        if (model == null || model.calleeIds == null || model.calleeIds.isEmpty()) {
            if (callback != null) {
                callback.onException("400", "no callee");
            }
            return;
        }
        VideoConferenceModel conference = new VideoConferenceModel();
        conference.conferenceId = "vc" + NEXT_ID.getAndIncrement();
        conference.memberIds.add(model.callerId);
        conference.memberIds.addAll(model.calleeIds);
        CONFERENCES.put(conference.conferenceId, conference);
        if (callback != null) {
            callback.onDataReceived(conference);
        }
    }

    public static void controlConf(VideoConferenceControlModel model, ConfObserverCenter.OperConfObserver observer) {
        VideoConferenceModel conference = model == null || model.conferenceId == null ? null : CONFERENCES.get(model.conferenceId);
        if (conference == null) {
            if (observer != null) {
                observer.onOperConfFail("404", "conference not found");
            }
            return;
        }
        if (model.control == 5 && model.uids != null) {
            for (Long uid : model.uids) {
                if (!conference.memberIds.contains(uid)) {
                    conference.memberIds.add(uid);
                }
            }
        }
        if (observer != null) {
            observer.onOperConfSuccess(conference.conferenceId, model.control);
        }
    }
}
