/*
 * Keeps one ConfLiveManager per conference session in a weak map, made only when a session is
 * given and the live gray flag is on. Each manager registers itself with the session's
 * ConfLiveService as a status observer, mirrors the status in liveStatus and passes changes on to
 * its own observers. Starting goes through the host's agreement and then either the start
 * listeners or send, which builds a start request from liveInfo and the given layout.
 * StartLiveHandler stores the returned live id and marks the broadcast live. Display changes while
 * live resend the current layout through the same start request.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.moziapp.extra.DisplayLayoutManager;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.live.ConfLiveService;
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveLayoutSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLivePanelSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziStartLiveRequestModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.live.LiveStartListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live broadcast of a conference session as the meeting screen drives it: its info (id,
 * status, settings, link), the host's agreement, start/stop through the session's live service,
 * and the observers of its status. One per session, made only while live is enabled.
 */
public class ConfLiveManager implements LiveStatusChangeObserver, DisplayLayoutManager.OnDisplayChangeListener {
    private static final String TAG = "LiveManager";
    /** The live terms, the same page the live module's create screen opens. */
    private static final String AGREEMENT_URL =
            "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_dingtalk/suit_bu1_dingtalk202011261235_53178.html";
    /**
     * Weak keys and weak values, so neither a finished session nor an unreferenced manager is kept
     * alive by this map.
     */
    private static final Map<IConfSession, WeakReference<ConfLiveManager>> MANAGERS =
            Collections.synchronizedMap(new WeakHashMap<IConfSession, WeakReference<ConfLiveManager>>());

    /** Told when the live title is edited. */
    public interface TitleChangeListener {
        void onLiveTitleUpdate(String title);
    }

    public final IConfSession session;
    public final LiveInfo2 liveInfo = new LiveInfo2();
    public final List<LiveStartListener> liveStartListeners = new CopyOnWriteArrayList<>();
    private final List<LiveStatusChangeObserver> observers = new CopyOnWriteArrayList<>();
    public TitleChangeListener titleChangeListener;
    /** The host accepted the live agreement. */
    public boolean agreed;
    /** A link to open once the live is stopped for a scene change. */
    public String pendingUrl;
    private int liveStatus;

    /**
     * Registers with the live service and seeds liveStatus from it. Without a service the status
     * stays 0, not started.
     */
    ConfLiveManager(IConfSession session) {
        this.session = session;
        ConfLiveService service = getLiveService();
        if (service != null) {
            service.addLiveStatusChangeObserver(this);
            liveStatus = service.getLiveStatus();
        }
    }

    public static ConfLiveManager getInstance(IConfSession session) {
        // Null when the live gray flag is off, so every caller must allow for a missing manager.
        if (session == null || !SessionGrayFlags.isVideoConfLiveEnabled()) {
            return null;
        }
        // Looking up and creating under one lock keeps two threads from making two managers for
        // one session.
        synchronized (MANAGERS) {
            WeakReference<ConfLiveManager> ref = MANAGERS.get(session);
            // The weak value may be cleared while the session key remains; a new manager is made
            // then.
            ConfLiveManager manager = ref == null ? null : ref.get();
            if (manager == null) {
                manager = new ConfLiveManager(session);
                MANAGERS.put(session, new WeakReference<>(manager));
            }
            return manager;
        }
    }

    public static ConfLiveManager get(IConfSession session) {
        return getInstance(session);
    }

    /** Statuses the server sends: 0 not started, 1 to 99 live, 100 stopped. */
    public static boolean isValidLiveStatus(Integer status) {
        // Example: 0, 50 and 100 pass; -1, 101 and null do not.
        return status != null && status >= 0 && status <= 100;
    }

    public static LiveSettings getLiveSettings(IConfSession session) {
        ConfLiveManager manager = getInstance(session);
        return manager == null ? null : manager.liveInfo.layout;
    }

    public static void openLiveAgreement(Context context) {
        if (context != null) {
            LiveNavigator.openUrl(context, AGREEMENT_URL);
        }
    }

    /**
     * Maps the display mode, grid count and each display member's uid and type onto the service's
     * layout model; null stays null.
     */
    public static MoziConfLiveLayoutSettingModel toLayoutSettingModel(LiveLayoutSettings settings) {
        if (settings == null) {
            return null;
        }
        MoziConfLiveLayoutSettingModel model = new MoziConfLiveLayoutSettingModel();
        model.mode = settings.getDisplayMode();
        model.gridCount = settings.getGridCount();
        List<MoziConfLivePanelSettingModel> panels = new ArrayList<>();
        for (DisplayMember member : settings.getUsers()) {
            MoziConfLivePanelSettingModel panel = new MoziConfLivePanelSettingModel();
            panel.userId = member.uid;
            panel.sourceType = member.type;
            panels.add(panel);
        }
        model.panelList = panels;
        return model;
    }

    public static final class Companion {
        private Companion() {
        }

        public static String newRequestId() {
            return UUID.randomUUID().toString();
        }
    }

    public ConfLiveService getLiveService() {
        return session == null ? null : session.getAPI(ConfLiveService.class);
    }

    // ---------------------------------------------------------------- status

    public boolean isLiving() {
        // Live means 1 to 99: 0 (not started) and 100 (stopped) are both false.
        return liveStatus > 0 && liveStatus < 100;
    }

    public boolean isLive() {
        return isLiving();
    }

    public boolean isLiveOn() {
        return isLiving();
    }

    public boolean isLiveRunning() {
        return isLiving();
    }

    public boolean isLiveStopped() {
        return liveStatus == 100;
    }

    /** Stopped after it ran: it can be continued. */
    public boolean isPaused() {
        // The live id is set by StartLiveHandler, so a broadcast stopped without ever starting
        // from here does not count as paused.
        return liveStatus == 100 && liveInfo.liveId != null;
    }

    /** The live settings are held by the server, so changes go there. */
    public boolean isRemoteEnabled() {
        return getLiveService() != null;
    }

    /** Ready once its settings are known. */
    public boolean isReady() {
        return liveInfo.layout != null;
    }

    public boolean canShowAgreement() {
        return !agreed;
    }

    public String getTitle() {
        // The settings' title wins once settings exist; liveInfo.title serves only before prepare
        // has run.
        return liveInfo.layout != null ? liveInfo.layout.getTitle() : liveInfo.title;
    }

    /** Fills the default settings: public link, chat on, the conference's subject as title. */
    public void prepare(Context context, DDCallback callback) {
        // Defaults are filled only once; later calls keep the settings as edited and only answer
        // the callback.
        if (liveInfo.layout == null) {
            String title = session != null && session.getConfInfo() != null && session.getConfInfo().subject != null
                    ? session.getConfInfo().subject : "";
            liveInfo.layout = new LiveSettings(true, true, title, "720p");
            liveInfo.title = title;
        }
        if (callback != null) {
            callback.onSuccess(liveInfo);
        }
    }

    public void fetchLiveStatus() {
        ConfLiveService service = getLiveService();
        if (service != null) {
            updateLiveStatus(service.getLiveStatus());
        }
    }

    /**
     * liveInfo.liveStatus takes every reported status, but observers hear only of a change:
     * reporting 1 twice notifies them once.
     */
    public void updateLiveStatus(int status) {
        liveInfo.liveStatus = status;
        if (status == liveStatus) {
            return;
        }
        liveStatus = status;
        LiveStatusEvent event = new LiveStatusEvent(status);
        for (LiveStatusChangeObserver o : observers) {
            o.onLiveStatusChange(event);
        }
    }

    @Override
    public void onLiveStatusChange(LiveStatusEvent event) {
        if (event != null) {
            updateLiveStatus(event.status);
        }
    }

    /** While live, the broadcast takes the meeting's new layout and members. */
    @Override
    public void onDisplayChange(DisplayLayoutManager.Layout layout, List<DisplayMember> allMembers) {
        // The current layout is sent with the existing live id, so the service updates the running
        // broadcast rather than opening a new one.
        if (isLiving()) {
            send(ConfLiveHelper.getCurrentLayoutInfo(session), null);
        }
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts the live once the host agreed: the start listeners run the countdown and send it. */
    public void startLive() {
        // Without agreement nothing happens and nobody is told; the overload taking a callback
        // reports a failure instead.
        if (!agreed) {
            return;
        }
        // With no listener to run a countdown, the request is sent at once with no layout.
        if (liveStartListeners.isEmpty()) {
            send(null, null);
            return;
        }
        for (LiveStartListener l : liveStartListeners) {
            l.onLiveStart();
        }
    }

    public void startLive(Context context, final DDCallback callback) {
        // Fills the default settings first so the request carries a title and resolution.
        prepare(context, null);
        if (!agreed) {
            if (callback != null) {
                callback.onFail(new ErrorInfo2(-1, "agreement"));
            }
            return;
        }
        send(null, callback);
    }

    private void send(LiveLayoutSettings layout, final DDCallback callback) {
        ConfLiveService service = getLiveService();
        if (service == null) {
            return;
        }
        MoziStartLiveRequestModel request = new MoziStartLiveRequestModel();
        // Each send gets a fresh request id, including resends for display changes.
        request.requestId = Companion.newRequestId();
        request.conferenceId = session.getConfId();
        // Null before the first start, so the service makes a new broadcast; a known id lets it
        // continue the same one.
        request.liveId = liveInfo.liveId;
        request.layoutSetting = toLayoutSettingModel(layout);
        LiveSettings settings = liveInfo.layout;
        if (settings != null) {
            MoziConfLiveSettingModel model = new MoziConfLiveSettingModel();
            model.enableUrlPublic = settings.getEnableUrlPublic();
            model.enableChat = settings.getEnableChat();
            model.title = settings.getTitle();
            model.resolution = settings.getResolution();
            request.liveSetting = model;
        }
        // The handler records the live id and status before the caller's callback runs, so the
        // callback already sees the broadcast as live.
        service.startLive(request, new StartLiveHandler(this) {
            @Override
            public void onSuccess(String liveId) {
                super.onSuccess(liveId);
                if (callback != null) {
                    callback.onSuccess(liveId);
                }
            }

            @Override
            public void onFail(ErrorInfo2 error) {
                super.onFail(error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public void stopLive() {
        ConfLiveService service = getLiveService();
        if (service != null) {
            // No callback is given: the stopped status reaches this manager only through the
            // service's status observer.
            service.stopLive(liveInfo.liveId, null);
        }
    }

    public void updateSettings(final MoziConfLiveSettingModel model, DDCallback callback) {
        ConfLiveService service = getLiveService();
        if (service == null) {
            return;
        }
        // The local settings take the same non-null fields before the service is asked, so
        // getTitle shows the new title at once; model must not be null.
        LiveSettings settings = liveInfo.layout;
        if (settings != null) {
            if (model.enableUrlPublic != null) settings.setEnableUrlPublic(model.enableUrlPublic);
            if (model.enableChat != null) settings.setEnableChat(model.enableChat);
            if (model.title != null) settings.setTitle(model.title);
            if (model.resolution != null) settings.setResolution(model.resolution);
        }
        service.updateSettings(liveInfo.liveId, model, callback);
    }

    // ---------------------------------------------------------------- observers

    public void addObserver(LiveStatusChangeObserver observer) {
        // Adding an observer twice is ignored, so each status change reaches it once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(LiveStatusChangeObserver observer) {
        observers.remove(observer);
    }

    public void addLiveStatusObserver(LiveStatusChangeObserver observer) {
        addObserver(observer);
    }

    public void removeLiveStatusObserver(LiveStatusChangeObserver observer) {
        removeObserver(observer);
    }

    public void addLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        addObserver(observer);
    }

    public void removeLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        removeObserver(observer);
    }

    public void removeLiveStartListener(LiveStartListener listener) {
        liveStartListeners.remove(listener);
    }

    /** The gallery keeps its scroll listener while the live shows a ratio. */
    public boolean hasLiveRatio() {
        return isLiving();
    }

    /**
     * Answer to a live start request: keeps the live id and takes the broadcast as live.
     */
    public static class StartLiveHandler implements DDCallback<String> {
        private final ConfLiveManager manager;

        public StartLiveHandler(ConfLiveManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(String liveId) {
            // Keeps the id for pause, resend and stop, then sets status 1, which notifies
            // observers only if the broadcast was not live yet.
            manager.liveInfo.liveId = liveId;
            manager.updateLiveStatus(1);
        }

        @Override
        public void onFail(ErrorInfo2 error) {
            // A failed start is only logged here; the status and live id are left as they were.
            DDLog.d("LiveManager", "startLive failed " + (error == null ? null : error.toString()));
        }
    }
}
