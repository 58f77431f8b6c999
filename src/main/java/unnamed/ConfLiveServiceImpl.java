/*
 * Keeps one broadcast in memory (its id, status and settings) and answers each request at once
 * through the given callback. startLive and stopLive change the status through setStatus, which
 * sends a Live command to the conference when the status changes and a control service exists,
 * then tells every observer. Live ids come from a counter shared by all instances. onDestroy drops
 * the observers.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.live.ConfLiveService;
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziStartLiveRequestModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live broadcast of a conference and the observers of its status.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ConfLiveServiceImpl extends BaseService implements ConfLiveService {
    private final List<LiveStatusChangeObserver> observers = new CopyOnWriteArrayList<>();

    public ConfLiveServiceImpl() {
    }

    public ConfLiveServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void addLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        observers.remove(observer);
    }

    /** The broadcast as the conference server keeps it. */
    private int liveStatus;
    private String liveId;
    private MoziConfLiveSettingModel settings;
    /**
     * Shared by all instances, so ids run live_1, live_2 and so on across sessions.
     */
    private static int nextLiveId;

    @Override
    public void startLive(MoziStartLiveRequestModel request, DDCallback<String> callback) {
        // The same live id as the current one keeps that broadcast; any other id, or none, starts
        // a new one.
        if (request.liveId != null && request.liveId.equals(liveId)) {
            // resumed
        } else {
            liveId = "live_" + (++nextLiveId);
        }
        if (request.liveSetting != null) {
            settings = request.liveSetting;
        }
        // Set even when already live, so observers hear status 1 again.
        setStatus(1);
        if (callback != null) {
            callback.onSuccess(liveId);
        }
    }

    @Override
    public void stopLive(String liveId, DDCallback<Boolean> callback) {
        // Example: with live_1 at status 1, stopping live_1 sets 100 and answers true; stopping
        // live_2, or live_1 again at 100, answers false and changes nothing.
        boolean live = this.liveId != null && this.liveId.equals(liveId) && liveStatus > 0 && liveStatus < 100;
        if (live) {
            setStatus(100);
        }
        if (callback != null) {
            callback.onSuccess(live);
        }
    }

    @Override
    public void updateSettings(String liveId, MoziConfLiveSettingModel update, DDCallback<Boolean> callback) {
        // Settings are created on the first update if no start has brought any; only the non-null
        // fields of the update are taken.
        if (settings == null) {
            settings = new MoziConfLiveSettingModel();
        }
        if (update.enableUrlPublic != null) settings.enableUrlPublic = update.enableUrlPublic;
        if (update.enableChat != null) settings.enableChat = update.enableChat;
        if (update.title != null) settings.title = update.title;
        if (update.resolution != null) settings.resolution = update.resolution;
        if (callback != null) {
            callback.onSuccess(Boolean.TRUE);
        }
    }

    @Override
    public int getLiveStatus() {
        return liveStatus;
    }

    private void setStatus(int status) {
        // The command carries the live id and the new status as a JSON map, and is sent only on a
        // real change.
        if (status != liveStatus && session != null && session.getAPI(ControlService.class) != null) {
            // The conference's members are told of the change by a live command.
            Map<String, String> content = new HashMap<>();
            content.put("liveId", liveId);
            content.put("liveStatus", String.valueOf(status));
            session.getAPI(ControlService.class).sendCommand(
                    new ConfCommand(ConfCommand.CommandType.Live).setData(JsonUtils3.toJsonString(content)), null);
        }
        // Observers are told even when the status is unchanged, unlike
        // ConfLiveManager.updateLiveStatus, which filters repeats.
        liveStatus = status;
        LiveStatusEvent event = new LiveStatusEvent(status);
        for (LiveStatusChangeObserver o : observers) {
            o.onLiveStatusChange(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        observers.clear();
    }
}
