package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.config.PublishConfig;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfCommonResult;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conference on the MCS engine. It creates and joins the conference through the conference
 * server; the join result is handled by {@link AlirtcConfSession$2}.
 */
public class AlirtcConfSession extends ConfSessionImpl {
    static final String TAG = "AliRtcConfSession";

    public final RoomJoinMonitor joinMonitor = new RoomJoinMonitor();
    public final EventTimestampManager eventTimestampManager = new EventTimestampManager();
    public final PublishConfig publishConfig = new PublishConfig();
    public JoinStrategy joinStrategy;
    private boolean joined;
    private ErrorInfo2 joinError;
    /** The paid functions the server named for the conference. */
    private List<MoziBizFunctionModel> bizFunctions = Collections.emptyList();

    public AlirtcConfSession(Context context) {
        this(context, new ConfigRtcSession());
    }

    public AlirtcConfSession(Context context, RtcSession rtcSession) {
        super(context, rtcSession);
        // A caller waits in Calling only while an invitee is still being called and none has answered;
        // a talk's caller waits until its callee answers (the server ends a talk its callee declined).
        addMemberListener(new MemberListener() {
            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                if (getState() == ConfState.Calling && (!shouldEnterCalling() && !ConfUtils2.isTalk(AlirtcConfSession.this)
                        || !event.getMember().isSelf() && event.getMember().getAttendState() == ConfMember.AttendState.Active)) {
                    changeState(ConfState.Running);
                }
            }
        });
    }

    @Override
    public void makeCall(CreateConfRequest request, final DDCallback callback) {
        super.makeCall(request, new AlirtcConfSession$11(this, callback));
    }

    /** The call went through: the conference is created on the conference server. */
    private void createConfOnServer(final DDCallback callback) {
        getConfRpcService().createConf(createModel(this), new RequestCallback<MoziConfInfoModel>() {
            @Override
            public void onLoadSuccess(MoziConfInfoModel info) {
                joined = true;
                syncConfInfo(info);
                // The creator is in the conference it created: its mic takes the join policy and is reported from now on.
                applyJoinResult(new JoinConfResultModel());
                loadBizFunctions();
                CallbackUtils2.notifySuccess(callback, AlirtcConfSession.this);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // The server refused the call: handled as the call's failure (its code kept, left with its leave code).
                new AlirtcConfSession$11(AlirtcConfSession.this, callback).onFail(ErrorInfo2.of(code, reason));
            }
        });
    }

    /** The called session's conference as the server creates it: its type, and the callees still invited. */
    public static MoziConfInfoModel createModel(InMemoryConfSession session) {
        MoziConfInfoModel model = new MoziConfInfoModel();
        model.conferenceId = session.getConfId();
        model.confType = session.getConfType().value;
        model.title = session.confInfo.subject;
        model.bizType = session.confInfo.bizType;
        model.extInfo = session.confInfo.extInfo;
        model.roomCode = session.getSelf().getAgent().userNick;
        model.calleeList = new ArrayList<>();
        for (ConfMember member : session.getMemberList(null)) {
            if (member.getAttendState() == ConfMember.AttendState.Inviting) {
                model.calleeList.add(ModelConverter.agentToUserModel(member.getAgent()));
            }
        }
        return model;
    }

    /** A call that ended while it was pending: the server is told if it already holds the conference. */
    void endCall() {
        sendLeave(true, 0);
    }

    @Override
    public void join(JoinConfRequest request, DDCallback callback) {
        if (getState() != ConfState.Init && getState() != ConfState.Incoming) {
            CallbackUtils2.fail(callback, ErrorInfo2.of("session already started"));
            return;
        }
        // A call that rings was started when it came in: accepting it keeps its services and self.
        if (getState() == ConfState.Init) {
            start(ConfCause.Join, request.getConfType(), request.getConfId(), request.getBizType(), request.getPreset());
        }
        changeState(ConfState.Joining);
        confInfo.subject = request.getConfTitle();
        MoziJoinConfModel model = new MoziJoinConfModel();
        model.conferenceId = request.getConfId();
        model.requestId = com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper.generateRequestIdV3();
        model.micStatus = getConfPreset().isMicOpen() ? 2 : 1;
        model.cameraStatus = getConfPreset().isCameraOpen() ? 2 : 1;
        model.extInfo = request.getExtInfo();
        model.user = ModelConverter.agentToUserModel(getSelf().getAgent());
        if (micController != null) {
            micController.decorateJoinModel(model);
        }
        StatRecord statRecord = ClientEventReporter.getInstance().createFlow(this, "app_join_conf");
        joinMonitor.startTime = SystemClock.elapsedRealtime();
        getConfRpcService().joinConf(model, new AlirtcConfSession$2(this, statRecord, callback));
    }

    /** The leave reaches the members' tiles and the page on the main thread (a host's removal arrives on the pool). */
    @Override
    public void leave(final int code) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sendLeave(false, code);
                AlirtcConfSession.super.leave(code);
            }
        });
    }

    @Override
    public void terminate(int code) {
        sendLeave(true, code);
        super.leave(code);
    }

    private void sendLeave(boolean terminate, int code) {
        if (joined && !isEnded() && getConfRpcService() != null) {
            joined = false;
            getConfRpcService().leaveConf(getConfId(), terminate, code, new RequestCallback<MoziConfCommonResult>() {
                @Override
                public void onLoadSuccess(MoziConfCommonResult result) {
                }

                @Override
                public void onException(String errCode, String reason, Throwable cause) {
                    DDLog.e(TAG, "leave conf failed: " + errCode + ", " + reason);
                }
            });
        }
    }

    // ---- join steps, in the order AlirtcConfSession$2 takes them

    public boolean isEnded() {
        return getState() == ConfState.Ended;
    }

    /** Whether the auto-mute limit applies to this join, so the mute notice can tell it. */
    boolean shouldRecordMuteOnJoin() {
        ConfMember self = getSelf();
        if (self == null || self.isHost(true) || !getSessionConfig().getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
            return false;
        }
        int others = getSessionMembers().getMemberCount() - (self.getAttendState() == ConfMember.AttendState.Active ? 1 : 0);
        return others >= MicControlUtils.getMuteOnJoinLimit(this);
    }

    /** The conference's extension info from the server becomes the session's remote extension. */
    void onConfInfoSynced() {
        if (confInfo.extInfo != null) {
            getRemoteExtension().putAll(JsonUtils3.parseJsonToMap(confInfo.extInfo));
        }
    }

    /** A caller whose invitees are still being called waits in Calling. */
    boolean shouldEnterCalling() {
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
        if (getState() != ConfState.Calling) {
            changeState(ConfState.Running);
        }
    }

    /** The server answered over the link: the connect cost of the join is taken. */
    private void onJoinAnswered() {
        joinMonitor.onSocketConnected();
    }

    private void onJoinAccepted() {
        getSelf().setJoinTime(System.currentTimeMillis());
    }

    /** The error is kept, also where the join-failure tips read it once the session has ended. */
    private void onJoinFailed(ErrorInfo2 error) {
        joinError = error;
        getLocalExtension().put("k_local_ext_error_code", String.valueOf(error.code));
        getLocalExtension().put("k_local_ext_error_message", error.message);
    }

    /** Ends the session locally after a failed join; the server never took the member in. */
    private void endAfterJoinFail() {
        super.leave(joinError == null ? 0 : joinError.code);
    }

    private void startPublish() {
        localMediaSource.setPublished("camera", isCameraOpen());
    }

    private void showJoinAlert(Integer alertType, String title, String message) {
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
            business.initBizFunctionData(bizFunctions, SessionGrayFlags.isBizFunctionConfigEnabled(this));
        }
    }

    /** Pushes the conference's stream into its live broadcast; answered by {@link AlirtcConfSession$12}. */
    public void pushLiveStream(String liveId) {
        if (getConfRpcService() != null) {
            getConfRpcService().pushLiveStream(getConfId(), liveId, new AlirtcConfSession$12(this));
        }
    }

    /** The stream is in the live: the live's status is read again from the live service. */
    private void onLiveStreamPushed() {
        ConfLiveManager manager = ConfLiveManager.get(this);
        if (manager != null) {
            manager.fetchLiveStatus();
        }
    }

    static void access$14600(AlirtcConfSession session, DDCallback callback) {
        session.createConfOnServer(callback);
    }

    static void access$16900(AlirtcConfSession session) {
        session.onJoinAnswered();
    }

    static void access$17000(AlirtcConfSession session) {
        session.onJoinAccepted();
    }

    static void access$17300(AlirtcConfSession session, ErrorInfo2 error) {
        session.onJoinFailed(error);
    }

    static void access$17400(AlirtcConfSession session) {
        session.endAfterJoinFail();
    }

    static void access$17500(AlirtcConfSession session) {
        session.startPublish();
    }

    static void access$17900(AlirtcConfSession session, Integer alertType, String title, String message) {
        session.showJoinAlert(alertType, title, message);
    }

    static void access$18000(AlirtcConfSession session, JoinConfResultModel model) {
        session.applyJoinResult(model);
    }

    static void access$18300(AlirtcConfSession session) {
        session.onLiveStreamPushed();
    }
}
