// Stand-in for a conference session backed by the conference server and the media engine:
// keeps in memory the conference it creates or joins, the members and media states it is given,
// and answers from them. No media flows.
package com.alibaba.android.mozisdk.conf;

import android.view.KeyEvent;

import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.AccountService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.biz.ConfBizDelegate;
import com.alibaba.android.mozisdk.conf.config.ClientConfig;
import com.alibaba.android.mozisdk.conf.service.CaptureService;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.conf.service.PublishService;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.conf.service.SubscribeService;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;
import com.alibaba.android.mozisdk.mozi.client.CellularStrategy;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.base.OwtSessionConfig;
import unnamed.AddressList;
import unnamed.ConfCommandHandler;
import unnamed.ConfParamHolder;
import unnamed.ConfPresetHolder;
import unnamed.ConfSessionMembers;
import unnamed.ErrorCode;
import unnamed.ErrorInfo2;
import unnamed.LocalExtension;
import unnamed.MemberState;
import unnamed.ModelConverter;

public class InMemoryConfSession implements IConfSession {

    private final SessionConfig sessionConfig = new SessionConfig();
    private final OwtSessionConfig owtSessionConfig = new OwtSessionConfig();
    private final SessionMembers members = new SessionMembers();
    private final LocalExtension localExtension = new LocalExtension();
    private final ValueExtension remoteExtension = new ValueExtension();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Map<String, ConfStream> streams = new ConcurrentHashMap<>();
    private final Map<ConfState, Long> stateTimes = new EnumMap<>(ConfState.class);
    private final List<ConfStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<SessionEventListener> sessionEventListeners = new CopyOnWriteArrayList<>();
    private final List<MemberListener> memberListeners = new CopyOnWriteArrayList<>();
    private final List<MediaStateListener> mediaListeners = new CopyOnWriteArrayList<>();
    private final List<ConfChangeListener> confChangeListeners = new CopyOnWriteArrayList<>();
    private final List<ConfCommandHandler> commandReceivers = new CopyOnWriteArrayList<>();
    private final List<Runnable> leaveTasks = new CopyOnWriteArrayList<>();
    private final SessionRecord sessionRecord = new SessionRecord();
    private final String sessionId = UUID.randomUUID().toString();

    private volatile ConfState state = ConfState.Init;
    private ConfCause cause;
    private ConfType confType = ConfType.VideoConf;
    /** A session holds its info from the start; start() gives it the conference's. */
    public ConfInfo confInfo = new ConfInfo(ConfType.VideoConf);
    private ConfPreset preset = new ConfPreset();
    private ConfMember self;
    private ConfMember caller;
    private ConfMember inviter;
    private ConfMember activeMember;
    private int endedCode;
    private int confMediaFlag;
    private boolean publishEnabled = true;
    private boolean audioPlayEnabled = true;
    private boolean audioRecordEnabled = true;
    private boolean frontCamera = true;
    private CellularStrategy cellularStrategy;

    /** Whether the engine records the microphone; it follows the self member unless set here. */
    private Boolean engineMicOpen;

    private final MediaControl mediaControl = new MediaControl() {
        private int cameraOperationId;

        @Override
        public boolean isMicOpen() {
            return engineMicOpen != null ? engineMicOpen : InMemoryConfSession.this.isMicOpen();
        }

        @Override
        public void toggleMic(boolean open) {
            engineMicOpen = open;
        }

        @Override
        public int getCameraOprationId() {
            return cameraOperationId;
        }
    };

    /** Members report their state changes through it; the member listeners hear of each. */
    private final ConfSessionMembers sessionMembers = new ConfSessionMembers(this);

    public InMemoryConfSession() {
        stateTimes.put(ConfState.Init, System.currentTimeMillis());
        sessionMembers.addStateChangeListener(new ConfMember.StateChangeListener() {
            @Override
            public void onStateChange(ConfMember.StateChangeEvent event) {
                for (MemberListener listener : memberListeners) {
                    listener.onMemberStateChange(event);
                }
            }
        });
    }

    // ---- state kept by the stand-in

    /** Makes a service reachable through {@link #getAPI(Class)}. */
    public <T> void registerService(Class<T> api, T service) {
        services.put(api, service);
    }

    /** Adds a member of the conference and tells the member listeners. */
    public void addMember(ConfMember member) {
        if (member == null || members.getMembers(null).contains(member)) {
            return;
        }
        members.add(member);
        member.setConfSessionMembers(sessionMembers);
        sessionRecord.maxMemberCount = Math.max(sessionRecord.maxMemberCount, members.getMemberCount());
        int active = members.getMembers(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember m) {
                return m.getAttendState() == ConfMember.AttendState.Active;
            }
        }).size();
        sessionRecord.maxActiveMemberCount = Math.max(sessionRecord.maxActiveMemberCount, active);
        for (MemberListener listener : memberListeners) {
            listener.onMemberAdd(member);
        }
    }

    /** Removes a member of the conference and tells the member listeners. */
    public void removeMember(ConfMember member) {
        if (members.remove(member)) {
            for (MemberListener listener : memberListeners) {
                listener.onMemberRemove(member);
            }
        }
    }

    /** Adds a published stream. */
    public void addStream(ConfStream stream) {
        if (stream != null && stream.getStreamId() != null) {
            streams.put(stream.getStreamId(), stream);
        }
    }

    /** Drops a stream that is no longer published. */
    public void removeStream(String streamId) {
        if (streamId != null) {
            streams.remove(streamId);
        }
    }

    public void setActiveMember(ConfMember member) {
        this.activeMember = member;
    }

    /** Moves the session to the state and tells the state listeners. */
    public void changeState(ConfState newState) {
        ConfState old = this.state;
        if (old == newState) {
            return;
        }
        this.state = newState;
        synchronized (stateTimes) {
            stateTimes.put(newState, System.currentTimeMillis());
        }
        for (ConfStateListener listener : stateListeners) {
            listener.onStateChange(old, newState);
        }
        if (newState == ConfState.Ended) {
            for (Runnable task : leaveTasks) {
                task.run();
            }
            leaveTasks.clear();
        }
    }

    private ConfMember createSelf() {
        AccountService account = BeanContext.getBean2(AccountService.class);
        UserAgent agent = new UserAgent(account == null ? null : account.getUid());
        if (account != null) {
            agent.userNick = account.getNick();
            agent.avatarMediaId = account.getAvatarMediaId();
        }
        agent.participantId = sessionId;
        ConfMember.ConfMemberBuilder builder = new ConfMember.ConfMemberBuilder(this);
        builder.agent = agent;
        builder.self = true;
        ConfMember member = builder.build();
        member.setMicOpen(preset.isMicOpen());
        member.setCameraOpen(preset.isCameraOpen());
        return member;
    }

    private ConfMember createRemote(String uid) {
        ConfMember.ConfMemberBuilder builder = new ConfMember.ConfMemberBuilder(this);
        builder.userId = uid;
        return builder.build();
    }

    protected void start(ConfCause startCause, ConfType type, String confId, String confName, ConfPreset startPreset) {
        this.cause = startCause;
        this.confType = type == null ? ConfType.VideoConf : type;
        if (startPreset != null) {
            this.preset = startPreset;
        }
        this.confInfo = new ConfInfo(this.confType, confName);
        this.confInfo.bizType = confName;
        this.confInfo.confId = confId;
        this.confInfo.startTime = System.currentTimeMillis();
        this.self = createSelf();
        this.self.setAttendState(ConfMember.AttendState.Active);
        addMember(self);
    }

    // ---- actions

    /** The request the engine prepared the session with; a call made without one goes out with it. */
    private CreateConfRequest preparedRequest;

    public void prepare(CreateConfRequest request) {
        preparedRequest = request;
    }

    @Override
    public void makeCall(DDCallback callback) {
        makeCall(preparedRequest != null ? preparedRequest : new CreateConfRequest(ConfType.VideoConf), callback);
    }

    @Override
    public void makeCall(CreateConfRequest request, DDCallback callback) {
        if (state != ConfState.Init) {
            fail(callback, "session already started");
            return;
        }
        // The conference is known (its info set) before its first state is told.
        start(ConfCause.Call, request.getType(), UUID.randomUUID().toString(), request.getBizType(), request.getPreset());
        changeState(ConfState.Creating);
        confInfo.subject = request.getConfTitle();
        confInfo.extInfo = request.getExtInfo();
        caller = self;
        for (String uid : request.getCalleeList()) {
            ConfMember callee = createRemote(uid);
            callee.setAttendState(ConfMember.AttendState.Inviting);
            addMember(callee);
        }
        changeState(request.getCalleeList().isEmpty() ? ConfState.Running : ConfState.Calling);
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    @Override
    public void join(JoinConfRequest request, DDCallback callback) {
        if (state != ConfState.Init && state != ConfState.Incoming) {
            fail(callback, "session already started");
            return;
        }
        ConfCause joinCause = state == ConfState.Incoming ? ConfCause.Incoming : ConfCause.Join;
        start(joinCause, request.getConfType(), request.getConfId(), request.getBizType(), request.getPreset());
        changeState(ConfState.Joining);
        confInfo.subject = request.getConfTitle();
        if (request.getCallerId() != null) {
            caller = createRemote(request.getCallerId());
            caller.setAttendState(ConfMember.AttendState.Active);
            addMember(caller);
        }
        changeState(ConfState.Running);
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    @Override
    public void accept(ConfPresetHolder presetHolder, DDCallback callback) {
        if (state != ConfState.Incoming) {
            fail(callback, "no incoming call");
            return;
        }
        if (presetHolder != null && presetHolder.preset != null) {
            preset = presetHolder.preset;
            if (self != null) {
                self.setMicOpen(preset.isMicOpen());
                self.setCameraOpen(preset.isCameraOpen());
            }
        }
        // The call is answered by joining its conference.
        JoinConfRequest request = new JoinConfRequest(getConfId(), confType, confInfo.bizType, confInfo.subject, null);
        request.getPreset().setMicOpen(preset.isMicOpen());
        request.getPreset().setCameraOpen(preset.isCameraOpen());
        join(request, callback);
    }

    /** Puts the session in the incoming state for a call from the given member, to the conference the invitation tells. */
    public void receiveCall(MoziConfInfoModel invitation, String from) {
        start(ConfCause.Incoming, ConfType.parse(invitation.confType), invitation.conferenceId, invitation.bizType, null);
        syncConfInfo(invitation);
        inviter = createRemote(from);
        caller = inviter;
        caller.setAttendState(ConfMember.AttendState.Active);
        addMember(caller);
        changeState(ConfState.Incoming);
    }

    @Override
    public void reject(ErrorCode code) {
        // The server hears the call declined: the caller sees the callee not joined.
        if (state == ConfState.Incoming && getConfRpcService() != null) {
            getConfRpcService().leaveConf(getConfId(), false, code == null ? 0 : code.code, null);
        }
        leave(code == null ? 0 : code.code);
    }

    @Override
    public void invite(AddressList addressList, final DDCallback callback) {
        if (state != ConfState.Running && state != ConfState.Calling) {
            fail(callback, "conference not running");
            return;
        }
        // The server calls the addresses in (kept invited, pushed the invitation, the members told) and answers.
        MoziAddMembersModel request = new MoziAddMembersModel();
        request.conferenceId = getConfId();
        request.addedCalleeList = new ArrayList<>();
        for (String uid : addressList.addresses) {
            MoziConfUserModel callee = new MoziConfUserModel();
            callee.userId = uid;
            request.addedCalleeList.add(callee);
        }
        BeanContext.getBean2(MoziConfAppService.class).addMembers(request, new RequestCallback<MoziAddMembersResultModel>() {
            @Override
            public void onLoadSuccess(MoziAddMembersResultModel result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                fail(callback, reason);
            }
        });
    }

    @Override
    public void leave() {
        leave(0);
    }

    @Override
    public void leave(int code) {
        if (state == ConfState.Ended) {
            return;
        }
        endedCode = code;
        if (self != null) {
            self.setAttendState(code == KICKED ? ConfMember.AttendState.Kicked : ConfMember.AttendState.Leaved);
        }
        changeState(ConfState.Ended);
    }

    /** The code a member leaves with when the host removed it (its SelfLeave command). */
    static final int KICKED = 10005;

    @Override
    public void terminate() {
        terminate(0);
    }

    @Override
    public void terminate(int code) {
        leave(code);
    }

    @Override
    public void destroy() {
        leave(endedCode);
        stateListeners.clear();
        memberListeners.clear();
        mediaListeners.clear();
        confChangeListeners.clear();
    }

    @Override
    public void waitLeaveFinish(Runnable task) {
        if (task == null) {
            return;
        }
        if (state == ConfState.Ended) {
            task.run();
        } else {
            leaveTasks.add(task);
        }
    }

    private static void fail(DDCallback callback, String message) {
        if (callback != null) {
            callback.onFail(ErrorInfo2.of(message));
        }
    }

    // ---- media

    @Override
    public boolean isMicOpen() {
        return self != null ? self.isMicOpen() : preset.isMicOpen();
    }

    @Override
    public boolean isCameraOpen() {
        return self != null ? self.isCameraOpen() : preset.isCameraOpen();
    }

    @Override
    public void toggleMic(boolean open, MemberState memberState) {
        toggleMic(open, memberState == null || memberState.cause == null ? ConfMember.StateCause.Unknown : memberState.cause);
    }

    @Override
    public void toggleMic(boolean open, ConfMember.StateCause stateCause) {
        engineMicOpen = open;
        if (self == null) {
            preset.setMicOpen(open);
        } else {
            self.setMicOpen(open, stateCause);
        }
    }

    @Override
    public void toggleCamera(boolean open) {
        toggleCamera(open, ConfMember.StateCause.Unknown);
    }

    @Override
    public void toggleCamera(boolean open, ConfMember.StateCause stateCause) {
        if (self == null) {
            preset.setCameraOpen(open);
        } else {
            self.setCameraOpen(open, stateCause);
        }
    }

    @Override
    public void toggleMemberVideo(ConfMember member, boolean open, String videoType, ConfMember.StateCause stateCause) {
        ConfMember target = member == null ? self : member;
        if (target != null) {
            target.setVideoOpen(open, videoType, stateCause);
        }
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public void switchCamera(boolean front) {
        frontCamera = front;
    }

    @Override
    public void enablePublish(boolean enable) {
        publishEnabled = enable;
    }

    @Override
    public void enableAudioPlay(boolean enable) {
        audioPlayEnabled = enable;
    }

    @Override
    public void enableAudioRecord(boolean enable) {
        audioRecordEnabled = enable;
    }

    @Override
    public void startPreview(IConfRender render, DDCallback callback) {
        if (callback != null) {
            callback.onSuccess(render);
        }
    }

    @Override
    public void setCellularStrategy(CellularStrategy strategy) {
        cellularStrategy = strategy;
    }

    @Override
    public boolean processKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void reportSelfStatus(int prop) {
    }

    @Override
    public void reportSelfStatus(ConfParamHolder params) {
    }

    @Override
    public void reportSelfStatus(ConfParamHolder params, DDCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void setConfMediaFlag(int flag, String extra) {
        int old = confInfo == null ? confMediaFlag : confInfo.mediaFlag;
        confMediaFlag = flag;
        if (confInfo != null) {
            confInfo.mediaFlag = flag;
        }
        for (MediaStateListener listener : mediaListeners) {
            listener.onConfMediaFlagChange(old, flag);
        }
    }

    @Override
    public void registerCommandReceiver(ConfCommandHandler receiver) {
        if (receiver != null && !commandReceivers.contains(receiver)) {
            commandReceivers.add(receiver);
        }
    }

    @Override
    public void unregisterCommandReceiver(ConfCommandHandler receiver) {
        commandReceivers.remove(receiver);
    }

    /** Delivers a conference command to the registered receivers. */
    public void receiveCommand(ConfCommand command) {
        for (ConfCommandHandler receiver : commandReceivers) {
            receiver.handle(this, command);
        }
    }

    // ---- queries

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAPI(Class<T> api) {
        return (T) services.get(api);
    }

    @Override
    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    @Override
    public OwtSessionConfig getOwtSessionConfig() {
        return owtSessionConfig;
    }

    @Override
    public ClientConfig getClientConfig() {
        return null;
    }

    @Override
    public ConfBizDelegate getConfBizDelegate() {
        return null;
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.Mcs;
    }

    @Override
    public ConfType getConfType() {
        return confType;
    }

    @Override
    public ConfState getState() {
        return state;
    }

    @Override
    public ConfCause getCause() {
        return cause;
    }

    @Override
    public int getEndedCode() {
        return endedCode;
    }

    @Override
    public String getConfId() {
        return confInfo == null ? null : confInfo.confId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getInstanceUuid() {
        return sessionId;
    }

    @Override
    public String getConfConfig() {
        return null;
    }

    @Override
    public String getAccessInfo() {
        return null;
    }

    @Override
    public String getLogDirPath() {
        return null;
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.Unknown;
    }

    @Override
    public ConfInfo getConfInfo() {
        return confInfo;
    }

    @Override
    public void syncConfInfo(MoziConfInfoModel model) {
        if (model == null || confInfo == null) {
            return;
        }
        ConfInfo.LockStatus old = confInfo.lockStatus;
        ModelConverter.updateConfInfo(model, confInfo);
        if (model.extInfo != null) {
            confInfo.extInfo = model.extInfo;
        }
        if (model.licenseMap != null) {
            confInfo.licenseMap = model.licenseMap;
        }
        if (model.dialInNumbers != null) {
            confInfo.dialInNumbers = model.dialInNumbers;
        }
        if (old != confInfo.lockStatus) {
            for (ConfChangeListener listener : confChangeListeners) {
                listener.onLockStatusChange(old, confInfo.lockStatus);
            }
        }
    }

    @Override
    public ConfPreset getConfPreset() {
        return preset;
    }

    @Override
    public AudioType getPreferAudioType() {
        return AudioType.Speaker;
    }

    @Override
    public SessionRecord getSessionRecord() {
        return sessionRecord;
    }

    @Override
    public LocalExtension getLocalExtension() {
        return localExtension;
    }

    @Override
    public ValueExtension getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public McsClientInterface getMcsClient() {
        return null;
    }

    @Override
    public RtcClient getClient() {
        return null;
    }

    @Override
    public MediaControl getMediaControl() {
        return mediaControl;
    }

    @Override
    public ConfBusinessService getConfBusinessService() {
        return getAPI(ConfBusinessService.class);
    }

    @Override
    public ConfLockService getConfLockService() {
        return getAPI(ConfLockService.class);
    }

    @Override
    public IConfRpcService getConfRpcService() {
        return getAPI(IConfRpcService.class);
    }

    @Override
    public CaptureService getCaptureService() {
        return getAPI(CaptureService.class);
    }

    @Override
    public PublishService getPublishService() {
        return getAPI(PublishService.class);
    }

    @Override
    public RenderService getRenderService() {
        return getAPI(RenderService.class);
    }

    @Override
    public ScreencastService getScreencastService() {
        return getAPI(ScreencastService.class);
    }

    @Override
    public SubscribeService getSubscribeService() {
        return getAPI(SubscribeService.class);
    }

    @Override
    public ConfMember getSelf() {
        return self;
    }

    @Override
    public ConfMember getCaller() {
        return caller;
    }

    @Override
    public ConfMember getInviter() {
        return inviter;
    }

    @Override
    public ConfMember getRemoteMember() {
        for (ConfMember member : members.getMembers(null)) {
            if (!member.isSelf()) {
                return member;
            }
        }
        return null;
    }

    @Override
    public ConfMember getActiveMember() {
        return activeMember;
    }

    @Override
    public ConfMember getMember(final String uid) {
        if (uid == null) {
            return null;
        }
        return members.findMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return uid.equals(member.getUid());
            }
        });
    }

    @Override
    public ConfMember getMember(Filter<ConfMember> filter) {
        return members.findMember(filter);
    }

    @Override
    public List<ConfMember> getMemberList(Filter<ConfMember> filter) {
        return members.getMembers(filter);
    }

    @Override
    public SessionMembers getSessionMembers() {
        return members;
    }

    @Override
    public ConfMember getPublisher(String streamId) {
        ConfStream stream = streamId == null ? null : streams.get(streamId);
        return stream == null ? null : getMember(stream.getUserId());
    }

    @Override
    public ConfMember getMemberByPid(final String participantId) {
        if (participantId == null) {
            return null;
        }
        return members.findMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return participantId.equals(member.getSessionId());
            }
        });
    }

    @Override
    public long timeSinceState(ConfState confState) {
        Long time;
        synchronized (stateTimes) {
            time = stateTimes.get(confState);
        }
        return time == null ? -1 : System.currentTimeMillis() - time;
    }

    @Override
    public ConfStream getStream(String streamId) {
        return streamId == null ? null : streams.get(streamId);
    }

    @Override
    public ConfMember getStreamSource(ConfStream stream) {
        return stream == null ? null : getMember(stream.getUserId());
    }

    @Override
    public void queryParticipantInfo(String participantId) {
    }

    @Override
    public boolean isLargeConf() {
        return false;
    }

    @Override
    public boolean isLargeConf(boolean strict) {
        return false;
    }

    // ---- listeners

    @Override
    public void addSessionEventListener(SessionEventListener listener) {
        if (listener != null && !sessionEventListeners.contains(listener)) {
            sessionEventListeners.add(listener);
        }
    }

    @Override
    public void removeSessionEventListener(SessionEventListener listener) {
        sessionEventListeners.remove(listener);
    }

    /** Hands an engine event (or, with null, the loss of the server link) to the session event listeners. */
    protected void notifySessionEvent(com.alibaba.android.mozisdk.statistic.Event event) {
        for (SessionEventListener listener : sessionEventListeners) {
            if (event == null) {
                listener.onServerDisconnected();
            } else {
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void addConfStateListener(ConfStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void removeConfStateListener(ConfStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void addMemberListener(MemberListener listener) {
        if (listener != null && !memberListeners.contains(listener)) {
            memberListeners.add(listener);
        }
    }

    @Override
    public void removeMemberListener(MemberListener listener) {
        memberListeners.remove(listener);
    }

    @Override
    public void addMediaStateListener(MediaStateListener listener) {
        if (listener != null && !mediaListeners.contains(listener)) {
            mediaListeners.add(listener);
        }
    }

    @Override
    public void removeMediaStateListener(MediaStateListener listener) {
        mediaListeners.remove(listener);
    }

    @Override
    public void addConfChangeListener(ConfChangeListener listener) {
        if (listener != null && !confChangeListeners.contains(listener)) {
            confChangeListeners.add(listener);
        }
    }

    @Override
    public void removeConfChangeListener(ConfChangeListener listener) {
        confChangeListeners.remove(listener);
    }

    @Override
    public List<ConfChangeListener> getConfChangeListeners() {
        return new ArrayList<>(confChangeListeners);
    }
}
