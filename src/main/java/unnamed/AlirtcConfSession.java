/*
 * Runs one conference session against the conference server's RPC service. A call goes through the
 * superclass first; MakeCallCallback then either creates the conference on the server or, if the
 * session ended meanwhile, gives up. join() sends a join model, and JoinConfCallback runs the join
 * steps in a fixed order that ends in afterJoinConf, which moves the state to Running unless the
 * session waits in Calling. The shared `joined` flag records that the server holds this member:
 * sendLeave tells the server only while it is set, and clears it. A member listener later moves
 * Calling to Running.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.config.PublishConfig;
import com.alibaba.android.mozisdk.conf.language.LanguageService;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conference on the MCS engine. It creates and joins the conference through the conference
 * server; the join result is handled by {@link JoinConfCallback}.
 */
public class AlirtcConfSession extends ConfSessionImpl {
    static final String TAG = "AliRtcConfSession";

    /**
     * Times the join: join() sets startTime, and JoinConfCallback marks the connect and then the
     * success or failure.
     */
    public final RoomJoinMonitor joinMonitor = new RoomJoinMonitor();
    /**
     * Gets the push version and heartbeat period from the join result, and is activated only after
     * both are set.
     */
    public final EventTimestampManager eventTimestampManager = new EventTimestampManager();
    /**
     * Gates the camera publish that JoinConfCallback decides on after a successful join.
     */
    public final PublishConfig publishConfig = new PublishConfig();
    /**
     * Null until a join succeeds, when it is built from the synced biz type, sub-biz type, engine
     * type and config; the publish decision reads it.
     */
    public JoinStrategy joinStrategy;
    /**
     * Set when the server creates or admits the conference; cleared by sendLeave, so at most one
     * leave request goes out per join.
     */
    private boolean joined;
    /**
     * The last join or call failure; endAfterJoinFail turns its code into the local leave code.
     */
    private ErrorInfo2 joinError;
    /** The paid functions the server named for the conference. */
    private List<MoziBizFunctionModel> bizFunctions = Collections.emptyList();

    public AlirtcConfSession(Context context) {
        // Without an RtcSession from the caller, a ConfigRtcSession is used.
        this(context, new ConfigRtcSession());
    }

    public AlirtcConfSession(Context context, RtcSession rtcSession) {
        super(context, rtcSession);
        // A caller waits in Calling only while an invitee is still being called and none has answered;
        // a talk's caller waits until its callee answers (the server ends a talk its callee declined).
        addMemberListener(new MemberListener() {
            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                // && binds tighter than ||, so this reads: Calling, and either no invitee is still
                // Inviting in a non-talk, or another member turned Active. For example, a call
                // with two invitees where one declines and the other is still ringing stays in
                // Calling until the second answers or stops being Inviting.
                if (getState() == ConfState.Calling && (!shouldEnterCalling() && !ConfUtils2.isTalk(AlirtcConfSession.this)
                        || !event.getMember().isSelf() && event.getMember().getAttendState() == ConfMember.AttendState.Active)) {
                    changeState(ConfState.Running);
                }
            }
        });
    }

    @Override
    public void makeCall(CreateConfRequest request, final DDCallback callback) {
        // The wrapper turns success into createConfOnServer and failure into a mapped leave code.
        super.makeCall(request, new MakeCallCallback(this, callback));
    }

    /** The call went through: the conference is created on the conference server. */
    private void createConfOnServer(final DDCallback callback) {
        getConfRpcService().createConf(createModel(this), new RequestCallback<MoziConfInfoModel>() {
            @Override
            public void onLoadSuccess(MoziConfInfoModel info) {
                // Set before the join result is applied, so any leave from here on also reaches
                // the server.
                joined = true;
                // Stores the server's bizFunctions, which loadBizFunctions passes on just below;
                // the order matters.
                syncConfInfo(info);
                // The creator is in the conference it created: its mic takes the join policy and is reported from now on.
                applyJoinResult(new JoinConfResultModel());
                loadBizFunctions();
                CallbackUtils2.notifySuccess(callback, AlirtcConfSession.this);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // The server refused the call: handled as the call's failure (its code kept, left with its leave code).
                new MakeCallCallback(AlirtcConfSession.this, callback).onFail(ErrorInfo2.of(code, reason));
            }
        });
    }

    /** The called session's conference as the server creates it: its type, and the callees still invited. */
    public static MoziConfInfoModel createModel(InMemoryConfSession session) {
        // Copies id, type, subject, biz type and ext info from the session; the room code is the
        // self agent's nick.
        MoziConfInfoModel model = new MoziConfInfoModel();
        model.conferenceId = session.getConfId();
        model.confType = session.getConfType().value;
        model.title = session.confInfo.subject;
        model.bizType = session.confInfo.bizType;
        model.extInfo = session.confInfo.extInfo;
        model.roomCode = session.getSelf().getAgent().userNick;
        model.calleeList = new ArrayList<>();
        // Only members still Inviting become callees; members in any other attend state are left
        // out.
        for (ConfMember member : session.getMemberList(null)) {
            if (member.getAttendState() == ConfMember.AttendState.Inviting) {
                model.calleeList.add(ModelConverter.agentToUserModel(member.getAgent()));
            }
        }
        return model;
    }

    /** A call that ended while it was pending: the server is told if it already holds the conference. */
    void endCall() {
        // Terminates with code 0, but sendLeave sends nothing unless the server already created
        // the conference (joined set).
        sendLeave(true, 0);
    }

    @Override
    public void join(JoinConfRequest request, DDCallback callback) {
        // Only Init or Incoming may join; a second join() fails because the first already moved
        // the state to Joining.
        if (getState() != ConfState.Init && getState() != ConfState.Incoming) {
            CallbackUtils2.fail(callback, ErrorInfo2.of("session already started"));
            return;
        }
        // A call that rings was started when it came in: accepting it keeps its services and self.
        if (getState() == ConfState.Init) {
            // Init needs its services started here; an Incoming call was started when it rang.
            start(ConfCause.Join, request.getConfType(), request.getConfId(), request.getBizType(), request.getPreset());
        }
        changeState(ConfState.Joining);
        confInfo.subject = request.getConfTitle();
        MoziJoinConfModel model = new MoziJoinConfModel();
        model.conferenceId = request.getConfId();
        model.requestId = com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper.generateRequestIdV3();
        // Preset open maps to 2 and closed to 1, for both mic and camera.
        model.micStatus = getConfPreset().isMicOpen() ? 2 : 1;
        model.cameraStatus = getConfPreset().isCameraOpen() ? 2 : 1;
        model.extInfo = request.getExtInfo();
        model.user = ModelConverter.agentToUserModel(getSelf().getAgent());
        if (micController != null) {
            // The mic controller may add its own fields to the join model.
            micController.decorateJoinModel(model);
        }
        // The flow is closed by success or fail in JoinConfCallback.
        StatRecord statRecord = ClientEventReporter.getInstance().createFlow(this, "app_join_conf");
        // elapsedRealtime is monotonic, so the join cost is not affected by wall-clock changes.
        joinMonitor.startTime = SystemClock.elapsedRealtime();
        getConfRpcService().joinConf(model, new JoinConfCallback(this, statRecord, callback));
    }

    /** The leave reaches the members' tiles and the page on the main thread (a host's removal arrives on the pool). */
    @Override
    public void leave(final int code) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // sendLeave runs before the superclass leave while the session has not yet ended,
                // because sendLeave skips ended sessions.
                sendLeave(false, code);
                AlirtcConfSession.super.leave(code);
            }
        });
    }

    @Override
    public void terminate(int code) {
        // Unlike leave(), this runs on the caller's thread and asks the server to end the
        // conference (terminate true).
        sendLeave(true, code);
        super.leave(code);
    }

    private void sendLeave(boolean terminate, int code) {
        // joined is cleared before the request, so a second leave or terminate sends nothing, even
        // if this request fails.
        if (joined && !isEnded() && getConfRpcService() != null) {
            joined = false;
            getConfRpcService().leaveConf(getConfId(), terminate, code, new RequestCallback<MoziConfCommonResult>() {
                @Override
                public void onLoadSuccess(MoziConfCommonResult result) {
                }

                @Override
                public void onException(String errCode, String reason, Throwable cause) {
                    // A failed leave is only logged; joined stays false and no retry is made.
                    DDLog.e(TAG, "leave conf failed: " + errCode + ", " + reason);
                }
            });
        }
    }

    // ---- join steps, in the order JoinConfCallback takes them

    public boolean isEnded() {
        return getState() == ConfState.Ended;
    }

    /** Whether the auto-mute limit applies to this join, so the mute notice can tell it. */
    boolean shouldRecordMuteOnJoin() {
        ConfMember self = getSelf();
        // No self, a host (isHost(true)) or the gray switch off each give false.
        if (self == null || self.isHost(true) || !getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
            return false;
        }
        // Self is subtracted only if already Active. For example, 6 members with self Active give
        // 5 others, which meets a limit of 5; with self not yet Active, all 6 count.
        int others = getSessionMembers().getMemberCount() - (self.getAttendState() == ConfMember.AttendState.Active ? 1 : 0);
        return others >= MicControlUtils.getMuteOnJoinLimit(this);
    }

    /** The conference's extension info from the server becomes the session's remote extension. */
    void onConfInfoSynced() {
        if (confInfo.extInfo != null) {
            // The server's extInfo JSON is merged as a map into the remote extension; call this
            // only after syncConfInfo has set confInfo.
            getRemoteExtension().putAll(JsonUtils3.parseJsonToMap(confInfo.extInfo));
        }
    }

    /** A caller whose invitees are still being called waits in Calling. */
    boolean shouldEnterCalling() {
        // Only a session started by a call can wait in Calling; the loop stops at the first
        // Inviting member.
        if (getCause() != ConfCause.Call) {
            return false;
        }
        for (ConfMember member : getMemberList(null)) {
            if (member.getAttendState() == ConfMember.AttendState.Inviting) {
                return true;
            }
        }
        return false;
    }

    void afterJoinConf() {
        joined = true;
        loadBizFunctions();
        // Runs after JoinConfCallback may have entered Calling, so that state is kept here and
        // left only through the member listener.
        if (getState() != ConfState.Calling) {
            changeState(ConfState.Running);
        }
    }

    /** The server answered over the link: the connect cost of the join is taken. */
    private void onJoinAnswered() {
        // Called on both join success and failure, so the connect cost is taken either way.
        joinMonitor.onSocketConnected();
    }

    private void onJoinAccepted() {
        // Wall-clock time, not the monotonic clock the join monitor uses.
        getSelf().setJoinTime(System.currentTimeMillis());
    }

    /** The error is kept, also where the join-failure tips read it once the session has ended. */
    private void onJoinFailed(ErrorInfo2 error) {
        joinError = error;
        // The code and message are stored as strings in the local extension.
        getLocalExtension().put("k_local_ext_error_code", String.valueOf(error.code));
        getLocalExtension().put("k_local_ext_error_message", error.message);
    }

    /** Ends the session locally after a failed join; the server never took the member in. */
    private void endAfterJoinFail() {
        // Calls the superclass leave directly, skipping sendLeave; the code is 0 when no error was
        // kept.
        super.leave(joinError == null ? 0 : joinError.code);
    }

    private void startPublish() {
        // The camera's published flag follows whether the camera is open now.
        localMediaSource.setPublished("camera", isCameraOpen());
    }

    private void showJoinAlert(Integer alertType, String title, String message) {
        // An alert needs a type and at least a title or a message.
        if (alertType != null && (title != null || message != null)) {
            ConfSessionListener.getListener().onSessionMessagePair(this, title, message);
        }
    }

    private void applyJoinResult(JoinConfResultModel model) {
        if (micController != null) {
            micController.onAppJoined(model);
        }
    }

    @Override
    public void syncConfInfo(MoziConfInfoModel model) {
        // Superclass first; bizFunctions keeps its previous value when the model or its list is
        // null.
        super.syncConfInfo(model);
        if (model != null && model.bizFunctions != null) {
            bizFunctions = model.bizFunctions;
        }
    }

    /**
     * The server holds the conference: the business service gets its paid functions, and their
     * details are asked for under the biz-config switch.
     */
    private void loadBizFunctions() {
        ConfBusinessService business = getConfBusinessService();
        if (business != null) {
            // The biz-config gray flag decides whether details are fetched; with no business
            // service, nothing happens.
            business.initBizFunctionData(bizFunctions, SessionGrayFlags.isBizFunctionConfigEnabled(this));
        }
    }

    /** Pushes the conference's stream into its live broadcast; answered by {@link PushLiveStreamCallback}. */
    public void pushLiveStream(String liveId) {
        // With no RPC service the push is dropped silently; there is no caller callback either
        // way.
        if (getConfRpcService() != null) {
            getConfRpcService().pushLiveStream(getConfId(), liveId, new PushLiveStreamCallback(this));
        }
    }

    /** The stream is in the live: the live's status is read again from the live service. */
    private void onLiveStreamPushed() {
        ConfLiveManager manager = ConfLiveManager.get(this);
        // No live manager for this session means no status refresh.
        if (manager != null) {
            manager.fetchLiveStatus();
        }
    }

    /**
     * These static forwarders let the nested static callbacks reach the session's private steps.
     */
    static void createConfOnServer(AlirtcConfSession session, DDCallback callback) {
        session.createConfOnServer(callback);
    }

    static void onJoinAnswered(AlirtcConfSession session) {
        session.onJoinAnswered();
    }

    static void onJoinAccepted(AlirtcConfSession session) {
        session.onJoinAccepted();
    }

    static void onJoinFailed(AlirtcConfSession session, ErrorInfo2 error) {
        session.onJoinFailed(error);
    }

    static void endAfterJoinFail(AlirtcConfSession session) {
        session.endAfterJoinFail();
    }

    static void startPublish(AlirtcConfSession session) {
        session.startPublish();
    }

    static void showJoinAlert(AlirtcConfSession session, Integer alertType, String title, String message) {
        session.showJoinAlert(alertType, title, message);
    }

    static void applyJoinResult(AlirtcConfSession session, JoinConfResultModel model) {
        session.applyJoinResult(model);
    }

    static void onLiveStreamPushed(AlirtcConfSession session) {
        session.onLiveStreamPushed();
    }

    /**
     * Handles the join reply; its success path must keep this order: sync conf info, parse its
     * extension, build the strategy, then the state, publish and timer steps.
     */
    private static final class JoinConfCallback extends RequestCallback {
        final AlirtcConfSession session;
        final DDCallback callback;
        final StatRecord statRecord;

        JoinConfCallback(AlirtcConfSession session, StatRecord statRecord, DDCallback callback) {
            this.session = session;
            this.statRecord = statRecord;
            this.callback = callback;
        }

        @Override
        public void onLoadSuccess(Object result) {
            JoinConfResultModel model = (JoinConfResultModel)result;
            DDLog.d("AliRtcConfSession", "app join conf success " + this.session.getConfId());
            // The connect cost is taken before the accept time, both before any state change.
            AlirtcConfSession.onJoinAnswered(this.session);
            AlirtcConfSession.onJoinAccepted(this.session);
            ClientEventReporter.getInstance().success(this.statRecord);
            // Runs before self is set Active below, so only an already Active self is left out of
            // the count.
            if (this.session.shouldRecordMuteOnJoin()) {
                this.session.getLocalExtension().put("mute_on_join_local", String.valueOf(MicControlUtils.getMuteOnJoinLimit(this.session)));
            }

            // An existing liveUuid is overwritten only when the result carries one.
            if (model.liveUuid != null) {
                this.session.confInfo.liveUuid = model.liveUuid;
            }

            this.session.syncConfInfo(model.confInfoModel);
            this.session.joinMonitor.onJoinSuccess();
            ConfSessionListener.getListener().onSessionEnded(this.session);
            // Reads confInfo.extInfo, so it must follow syncConfInfo.
            this.session.onConfInfoSynced();
            AlirtcConfSession session = this.session;
            // Built after syncConfInfo, because biz type and sub-biz type come from the synced
            // conf info.
            session.joinStrategy = JoinStrategyFactory.create(session.confInfo.bizType, this.session.confInfo.subBizType,
                this.session.getEngineType(), this.session.getSessionConfig());
            // The session may have ended while the join was in flight; the caller then gets a
            // failure, and joined stays unset.
            if (this.session.isEnded()) {
                CallbackUtils2.fail(this.callback, ErrorInfo2.ofMessages(new String[]{"conf has been ended"}));
            } else {
                LanguageService languageService = this.session.getAPI(LanguageService.class);
                if (languageService != null) {
                    languageService.processLanguage();
                }

                AlirtcConfSession.showJoinAlert(this.session, model.alertType, model.alertTitle, model.alertMessage);
                this.session.getSelf().setAttendState(ConfMember.AttendState.Active);
                // Self is Active by now, so only invitees can keep shouldEnterCalling true.
                if (this.session.shouldEnterCalling()) {
                    this.session.changeState(IConfSession.ConfState.Calling);
                }

                AlirtcConfSession.applyJoinResult(this.session, model);
                // Publish needs default publish on, and then either the OPT_PUBLISH_FLOW gray
                // switch or a strategy that neither pre-publishes nor joins after the stream is
                // ready.
                if (this.session.publishConfig.isDefaultPublishEnabled()
                    && (this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_PUBLISH_FLOW) || !this.session.joinStrategy.isPrePublish() && !this.session.joinStrategy.isJoinAppAfterStreamReady())) {
                    AlirtcConfSession.startPublish(this.session);
                }

                // afterJoinConf comes after the Calling decision so that Calling is not
                // overwritten.
                this.session.afterJoinConf();
                if (model.statusSeqNum != null) {
                    // The push version is set only when the server sent a sequence number.
                    this.session.eventTimestampManager.setLocalPushVersion(NumberUtils.parseLong(model.statusSeqNum));
                }

                this.session.eventTimestampManager.setHeartBeatPeriod(NumberUtils.parseLong(model.heartBeatPeriodMillis));
                this.session.eventTimestampManager.setActivated(true);
                CallbackUtils2.complete(this.callback, (Object) null);
            }
        }

        @Override
        public void onException(String code, String message, Throwable throwable) {
            ErrorInfo2 error = ErrorInfo2.of(code, message);
            // The raw message is set again on the error.
            error.message = message;
            AlirtcConfSession.onJoinFailed(this.session, error);
            DDLog.e("AliRtcConfSession", StringUtils.concat("app join conf failed: ", this.session.getConfId(), ErrorInfo2.describe(error)));
            AlirtcConfSession.onJoinAnswered(this.session);
            ClientEventReporter.getInstance().fail(this.statRecord, error);
            this.session.joinMonitor.onJoinFail();
            ConfSessionListener.getListener().onSessionFailed(this.session, error);
            // endAfterJoinFail reads the joinError stored by onJoinFailed above, so that call must
            // come first.
            AlirtcConfSession.endAfterJoinFail(this.session);
            CallbackUtils2.fail(this.callback, error);
        }
    }

    /**
     * Wraps the caller's callback for makeCall; a failure from createConfOnServer is also routed
     * through onFail.
     */
    private static final class MakeCallCallback implements DDCallback {
        final AlirtcConfSession session;
        final DDCallback callback;

        MakeCallCallback(AlirtcConfSession session, DDCallback callback) {
            this.session = session;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            // If the session ended while the call was pending, endCall tells the server only if it
            // already holds the conference, and the caller gets a failure.
            if (this.session.getState() == IConfSession.ConfState.Ended) {
                this.session.endCall();
                CallbackUtils2.fail(this.callback, ErrorInfo2.ofMessage("conf has been ended"));
            } else {
                AlirtcConfSession.createConfOnServer(this.session, this.callback);
            }

        }

        @Override
        public void onFail(ErrorInfo2 error) {
            DDLog.d("AliRtcConfSession", "make call failed, " + ErrorInfo2.describe(error));
            int leaveCode;
            // Codes are compared as strings. Error 55001 leaves with 10011, 66001 with 10012, and
            // anything else with 10001.
            if ("55001".equals(String.valueOf(error.code))) {
                leaveCode = 10011;
            } else if ("66001".equals(String.valueOf(error.code))) {
                leaveCode = 10012;
            } else {
                leaveCode = 10001;
            }

            // The error is stored before leave, so the join-failure tips can read it after the
            // session ends.
            AlirtcConfSession.onJoinFailed(this.session, error);
            this.session.leave(leaveCode);
            CallbackUtils2.fail(this.callback, error);
        }
    }

    /**
     * A failed push is only logged; a successful one refreshes the live status.
     */
    private static final class PushLiveStreamCallback extends RequestCallback {
        final AlirtcConfSession session;

        PushLiveStreamCallback(AlirtcConfSession session) {
            this.session = session;
        }

        @Override
        public void onException(String code, String message, Throwable throwable) {
            DDLog.w("AliRtcConfSession", "pushLiveStream failed: " + ErrorInfo2.of(code, message));
        }

        @Override
        public void onLoadSuccess(Object result) {
            DDLog.d("AliRtcConfSession", "pushLiveStream success");
            AlirtcConfSession.onLiveStreamPushed(this.session);
        }
    }

    /**
     * Both outcomes of a layout request are only logged.
     */
    private static final class SetLayoutCallback extends RequestCallback {
        final AlirtcConfSession session;

        SetLayoutCallback(AlirtcConfSession session) {
            this.session = session;
        }

        @Override
        public void onException(String code, String message, Throwable throwable) {
            DDLog.d("AliRtcConfSession", "setLayout failed: " + ErrorInfo2.of(code, message));
        }

        @Override
        public void onLoadSuccess(Object result) {
            DDLog.d("AliRtcConfSession", "setLayout success");
        }
    }

    /**
     * Matches streams whose video type equals "screen-cast"; a null stream never matches.
     */
    private static final class ScreenCastStreamFilter implements Filter {
        final AlirtcConfSession session;

        ScreenCastStreamFilter(AlirtcConfSession session) {
            this.session = session;
        }

        @Override
        public boolean filter(Object item) {
            RtcStream stream = (RtcStream)item;
            boolean matched = false;
            if (stream != null) {
                String screenCastType = "screen-cast";
                String videoType = stream.getVideoType();
                matched = TextUtils.equals(screenCastType, videoType);
            }

            return matched;
        }
    }
}
