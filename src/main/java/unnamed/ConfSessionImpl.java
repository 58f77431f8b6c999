/*
 * A conference session that adds a real media client, a server request service, per-session
 * services and audio processing to the in-memory session it extends. The constructor registers the
 * session as its own state listener and as a push handler. start() then builds the client and
 * services in a fixed order. onStateChange connects the media client once the state is Running,
 * and tears everything down at Ended, including the push registration. Pushes for this conference
 * are routed by type: system messages go to the message service, member status to the member list,
 * and commands to the command dispatcher. Service lookups try the per-session registry first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.service.MessageService;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.ISelfStatusReporter;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.MicController;
import com.alibaba.android.mozisdk.conf.advancedcontrol.AdvancedControlService;
import com.alibaba.android.mozisdk.conf.biz.ConfBizDelegate;
import com.alibaba.android.mozisdk.conf.config.ClientConfig;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.audio.ConfAudioProcess;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.log.LogSystem;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;
import com.alibaba.android.mozisdk.statistic.Event;
import com.alibaba.android.mozisdk.utils.DDCallback;

import org.webrtc.mozi.McsEvent;

import java.io.File;

/**
 * A conference session with its media client, its server requests and its per-session services.
 * The services are built when the session starts, started at once and destroyed when it ends.
 */
public class ConfSessionImpl extends InMemoryConfSession implements InMemoryConfSession.ConfStateListener,
        ConfPushEventDispatcher.ConfPushEventHandler {
    protected final Context context;
    protected final RtcSession rtcSession;
    protected final LocalMediaSource localMediaSource = new LocalMediaSource();
    /**
     * Null until start(); getMcsClient and getClient return null before then.
     */
    protected RtcClient rtcClient;
    protected IConfRpcService rpcService;
    /**
     * Null before start(), so getAPI falls back to the base lookup.
     */
    protected ConfServiceRegistryHost services;
    protected ConfAudioProcess audioProcess;
    /**
     * Null before start(); reportSelfStatus fails its callback with "conf not started" until then.
     */
    protected ISelfStatusReporter statusReporter;
    /**
     * Null before start(); while null, both toggleMic overloads take the base path on the caller's
     * thread.
     */
    public MicController micController;
    /**
     * Exists from construction, so receivers can register before start(); commands reach it only
     * while the state is not Ended.
     */
    protected final ConfCommandDispatcher commandDispatcher = new ConfCommandDispatcher();

    /** The client's remote streams become the session's, published by the member of their origin. */
    private final RtcClient.ClientObserver streamObserver = new RtcClient.ClientObserver() {
        @Override
        public void onStreamAdded(RtcStream stream) {
            // The origin is a member pid; if no member has that pid yet, the stream is added with
            // a null publisher uid.
            ConfMember publisher = getMemberByPid(stream.getOrigin());
            addStream(new ConfStream(stream.getStreamId(), stream.getVideoType(),
                    publisher == null ? null : publisher.getUid()));
        }

        @Override
        public void onStreamRemoved(RtcStream stream) {
            removeStream(stream.getStreamId());
        }

        @Override
        public void onSignalDisconnected(int code) {
            // Listeners receive a null event for a signal loss, so they must accept null.
            notifySessionEvent(null);
        }
    };

    /** The media engine's events go to the session event listeners with their code. */
    private final McsObserverAdapter eventObserver = new McsObserverAdapter() {
        @Override
        public void onMcsEvent(McsEvent mcsEvent) {
            if (mcsEvent != null) {
                // Tagged with this conference's id and the name "mcs_event", carrying the engine's
                // code.
                Event event = new Event(getConfId(), "mcs_event");
                event.code = mcsEvent.getCode();
                notifySessionEvent(event);
            }
        }
    };

    /** The business choices of an ordinary conference of the conference's business type. */
    private final ConfBizDelegate bizDelegate = new ConfBizDelegate() {
        @Override
        public boolean checkBizType(String bizType) {
            // False until confInfo is set, and false for a null bizType.
            return confInfo != null && bizType != null && bizType.equals(confInfo.bizType);
        }

        @Override
        public boolean isRepublishEnabled() {
            return true;
        }

        @Override
        public boolean isPublishMediaParallel() {
            return false;
        }

        @Override
        public boolean isAudioVolumeMonitorEnabled() {
            return true;
        }

        @Override
        public boolean isSupportMultiProcess() {
            return false;
        }

        @Override
        public int getAudioSwitchStrategy() {
            return 0;
        }

        @Override
        public boolean isMicDefaultOpen() {
            return true;
        }
    };

    public ConfSessionImpl(Context context, RtcSession rtcSession) {
        this.context = context;
        this.rtcSession = rtcSession;
        // The push handler added here is removed only when the state reaches Ended; until then it
        // stays registered with the dispatcher.
        addConfStateListener(this);
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);
    }

    /**
     * Members' status of this conference updates the session's members, new ones are added;
     * commands for everyone or for the self member go to their handlers.
     */
    @Override
    public void onPushEvent(ConfPushEvent event) {
        // Each branch checks the state first, so pushes arriving after the end are dropped, and
        // each branch returns, so an event is handled at most once.
        if (event instanceof ConfPushEvent.ConfSystemMessagePushEvent && getState() != ConfState.Ended) {
            ConfPushEvent.ConfSystemMessagePushEvent messageEvent = (ConfPushEvent.ConfSystemMessagePushEvent) event;
            MessageService messageService = getAPI(MessageService.class);
            // The message must be for this conference and addressed to everyone (null target) or
            // to the self uid. The service must also be MessageServiceImpl, since dispatch exists
            // only there.
            if (TextUtils.equals(messageEvent.confId, getConfId()) && messageService instanceof MessageServiceImpl
                    && (messageEvent.targetUid == null || (getSelf() != null && messageEvent.targetUid.equals(getSelf().getUid())))) {
                ((MessageServiceImpl) messageService).dispatch(messageEvent.message);
            }
            return;
        }
        if (event instanceof ConfPushEvent.ConfMemberStatusPushEvent && getState() != ConfState.Ended) {
            ConfPushEvent.ConfMemberStatusPushEvent statusEvent = (ConfPushEvent.ConfMemberStatusPushEvent) event;
            if (TextUtils.equals(statusEvent.confId, getConfId()) && statusEvent.status != null
                    && statusEvent.status.userList != null) {
                for (MoziConfUserModel user : statusEvent.status.userList) {
                    ConfMember member = getMember(user.userId);
                    if (member == null) {
                        // Users not yet known become new members.
                        addMember(ModelConverter.createConfMember(user, false, this));
                    } else {
                        // Read before the update so the comparison below can tell whether the
                        // update changed it.
                        long sticky = MemberRoleUtils.getSlotPriority(member);
                        ModelConverter.updateConfMember(user, member, user.callerUserId, this);
                        // A pin or unpin (the member's sticky time) is told as the member's Sticky change.
                        if (sticky != MemberRoleUtils.getSlotPriority(member)) {
                            member.notifyState(ConfMember.StateType.Sticky);
                        }
                    }
                }
            }
            return;
        }
        // Other event types, and commands arriving after the end, stop here.
        if (!(event instanceof ConfPushEvent.ConfCommandPushEvent) || getState() == ConfState.Ended) {
            return;
        }
        ConfPushEvent.ConfCommandPushEvent commandEvent = (ConfPushEvent.ConfCommandPushEvent) event;
        if (TextUtils.equals(commandEvent.confId, getConfId()) && (commandEvent.targetUid == null
                || (getSelf() != null && commandEvent.targetUid.equals(getSelf().getUid())))) {
            commandDispatcher.dispatch(this, commandEvent.command);
        }
    }

    @Override
    public void registerCommandReceiver(ConfCommandHandler receiver) {
        commandDispatcher.register(receiver);
    }

    @Override
    public void unregisterCommandReceiver(ConfCommandHandler receiver) {
        commandDispatcher.unregister(receiver);
    }

    @Override
    protected void start(ConfCause startCause, ConfType type, String confId, String confName, ConfPreset startPreset) {
        // The base start runs first; the client and services below are then built with this
        // session.
        super.start(startCause, type, confId, confName, startPreset);
        rtcClient = rtcSession.createClient(context, this);
        rtcClient.addObserver(streamObserver);
        // getMcsClient works from rtcClient, so this must follow its assignment above; before that
        // it would return null and the observer would never be added.
        if (getMcsClient() instanceof MoziClient) {
            ((MoziClient) getMcsClient()).addObserver(eventObserver);
        }
        rpcService = rtcSession.createService(this);
        // The registry learns from the session config's gray key whether services load lazily.
        services = new ConfServiceRegistryHost(context, this, localMediaSource, rtcClient,
                getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE));
        statusReporter = new RetryStatusReporter(this);
        micController = new MicControlImpl(this);
        // Runs after the reporter and mic controller are set, so from here on reportSelfStatus and
        // toggleMic no longer take their not-started paths.
        services.onCreate(this);
        audioProcess = new ConfAudioProcess(context, this);
        audioProcess.start();
    }

    /** Once running, the media client joins the conference's room; when it ends, it leaves it. */
    @Override
    public void onStateChange(ConfState oldState, ConfState newState) {
        McsClientInterface mcsClient = getMcsClient();
        // The room joined is the conference id; a client that is already connected is not
        // connected again.
        if (newState == ConfState.Running && mcsClient instanceof MoziClient && !mcsClient.isConnected()) {
            ((MoziClient) mcsClient).connect(getConfId());
        }
        if (newState == ConfState.Ended) {
            // Unregistered first, so an ended session gets no more pushes.
            ConfPushEventDispatcher.getInstance().removePushEventHandler(this);
            // The null checks cover a session that ends without start() ever having run.
            if (services != null) {
                services.onDestroy();
            }
            if (audioProcess != null) {
                audioProcess.destroy();
            }
            if (micController != null) {
                micController.release();
            }
            if (mcsClient instanceof MoziClient) {
                ((MoziClient) mcsClient).release();
            }
        }
    }

    /** Control info in the update goes to the advanced control service, which keeps the newest. */
    @Override
    public void syncConfInfo(MoziConfInfoModel model) {
        super.syncConfInfo(model);
        // The service is looked up only when the model carries control info; a null model still
        // goes to the base sync first.
        AdvancedControlService advancedControl = model == null || model.controlInfo == null ? null
                : getAPI(AdvancedControlService.class);
        if (advancedControl != null) {
            advancedControl.notifyChanged(model.controlInfo);
        }
    }

    /**
     * Mic changes go through the mic controller once the session has started, on the main thread,
     * where the members' tiles and the mic button hear of them (host commands arrive on the pool).
     */
    @Override
    public void toggleMic(final boolean open, final MemberState state) {
        if (micController == null) {
            super.toggleMic(open, state);
        } else {
            // Posted to the main thread, so the call returns before the mic actually changes.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    micController.toggleMic(open, state);
                }
            });
        }
    }

    /** A change named by its cause alone goes the same way, as that cause's state. */
    @Override
    public void toggleMic(boolean open, ConfMember.StateCause cause) {
        if (micController == null) {
            super.toggleMic(open, cause);
        } else {
            // toggleMic(false, cause) becomes toggleMic(false, new MemberState(cause)), which is
            // then posted to the main thread like any state-based change.
            toggleMic(open, new MemberState(cause));
        }
    }

    /** The host muted everyone: a member's own mic closes with it (a host's stays open). */
    @Override
    public void setConfMediaFlag(int flag, String extra) {
        super.setConfMediaFlag(flag, extra);
        // Checked after the base call has stored the flag; with no self member yet, nothing is
        // closed.
        if (ConfFlags.isAllMuted(flag) && getSelf() != null && !getSelf().isHost(true)) {
            MicControlUtils.toggleMicWithCause(this, false, ConfMember.StateCause.Mic_MuteAll,
                    new MemberState(ConfMember.StateCause.Mic_MuteAll));
        }
    }

    @Override
    public void reportSelfStatus(int prop) {
        // A single property goes in a one-element Integer array with a null first holder argument,
        // and is reported without a callback.
        reportSelfStatus(new ConfParamHolder(null, new Integer[]{prop}), null);
    }

    @Override
    public void reportSelfStatus(ConfParamHolder params) {
        reportSelfStatus(params, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reportSelfStatus(ConfParamHolder params, DDCallback callback) {
        if (statusReporter == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("conf not started"));
            return;
        }
        statusReporter.reportSelfStatus(params, callback);
    }

    @Override
    public ConfBizDelegate getConfBizDelegate() {
        return bizDelegate;
    }

    @Override
    public <T> T getAPI(Class<T> api) {
        // Per-session services win. For example, getAPI(MessageService.class) in onPushEvent gets
        // the registry's service when one exists, and the base lookup otherwise or before start().
        T service = services == null ? null : services.<T>getService(api);
        return service != null ? service : super.getAPI(api);
    }

    @Override
    public IConfRpcService getConfRpcService() {
        return rpcService;
    }

    /** The client settings of the media config the app carries. */
    @Override
    public ClientConfig getClientConfig() {
        // The config is loaded on every call; when loading yields null, so does this.
        McsConfig config = McsConfig.load(context);
        return config == null ? null : config.clientConfig;
    }

    /** The session's own directory under the conference log root. */
    @Override
    public String getLogDirPath() {
        // The directory is keyed by session id; a null directory gives a null path.
        File dir = LogSystem.getInstance(context).getLogDir(getSessionId());
        return dir == null ? null : dir.getAbsolutePath();
    }

    @Override
    public RtcClient getClient() {
        return rtcClient;
    }

    @Override
    public McsClientInterface getMcsClient() {
        // The client's view as McsClientInterface; callers check instanceof MoziClient before
        // using MoziClient calls.
        return rtcClient == null ? null : rtcClient.toClient(McsClientInterface.class);
    }
}
