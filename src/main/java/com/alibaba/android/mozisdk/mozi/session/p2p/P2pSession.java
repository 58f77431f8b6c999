/*
 * Drives a one-to-one call on top of the in-memory conference session. The constructor hooks
 * member state and server member pushes. start() builds the RPC, render, screencast and P2P
 * service set, and makeCall, join, leave and terminate mirror each step on the conference server.
 * Incoming signalling is filtered by recipient before the transport sees it, and getAPI looks in
 * the P2P registry before the base session. At Ended the push handler is unregistered and registry
 * services are destroyed.
 */
package com.alibaba.android.mozisdk.mozi.session.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.conf.service.confrpc.MoziConfRpcServiceFactory;
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziJoinConfModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import org.webrtc.mozi.p2p.P2pSignaling;

import owt.base.OwtSessionConfig;
import owt.p2p.P2PClient;
import unnamed.AlirtcConfSession;
import unnamed.BaseService;
import unnamed.CallbackUtils2;
import unnamed.ErrorInfo2;
import unnamed.ModelConverter;
import unnamed.P2pServiceRegistry;
import unnamed.RenderServiceImpl;
import unnamed.ScreencastSession;
import unnamed.SignalingTransportImpl;
import unnamed.SimpleRtcClient;

/**
 * A 1:1 call: the two sides reach each other directly, with signalling relayed by the conference
 * server. It has its own small service set, its P2P media client and its screen sharing.
 */
public class P2pSession extends InMemoryConfSession implements InMemoryConfSession.ConfStateListener {
    private final Context context;
    /**
     * Created eagerly with the session, unlike the clients and services built in start().
     */
    public final P2PClient p2pClient = new P2PClient();
    /**
     * Null until start() creates it with a default OwtSessionConfig.
     */
    public ScreencastSession screencastSession;
    /**
     * Fed only by handleSignaling, which drops messages not addressed to the local user.
     */
    public final SignalingTransportImpl signalingTransport = new SignalingTransportImpl(this);
    /**
     * Null until start(); getAPI and onStateChange check for null, so both work on a session that
     * never started.
     */
    private P2pServiceRegistry services;
    /**
     * Null until start(), so getClient returns null before then.
     */
    private RtcClient rtcClient;

    public P2pSession(Context context) {
        this.context = context;
        // The session listens to its own state so it can unregister its push handler and destroy
        // services on Ended.
        addConfStateListener(this);
        // The caller's call runs once its callee has answered.
        addMemberListener(new MemberListener() {
            @Override
            public void onMemberStateChange(ConfMember.StateChangeEvent event) {
                // Example: the caller is in Calling and a push marks the callee Active, so the
                // call moves to Running. Self updates and other states are ignored, and once
                // Running the check no longer matches.
                if (getState() == ConfState.Calling && !event.getMember().isSelf()
                        && event.getMember().getAttendState() == ConfMember.AttendState.Active) {
                    changeState(ConfState.Running);
                }
            }
        });
        // memberPushes is already set here because field initializers run before the constructor
        // body, whatever their textual order. The dispatcher is process-wide, so the handler stays
        // registered until onStateChange removes it at Ended.
        ConfPushEventDispatcher.getInstance().addPushEventHandler(memberPushes);
    }

    /** The server's member pushes of this call update its members. */
    private final ConfPushEventDispatcher.ConfPushEventHandler memberPushes = new ConfPushEventDispatcher.ConfPushEventHandler() {
        @Override
        public void onPushEvent(ConfPushEvent event) {
            // The dispatcher hands every push to every handler, so pushes for other conferences or
            // arriving after Ended are skipped.
            if (event instanceof ConfPushEvent.ConfMemberStatusPushEvent && getState() != ConfState.Ended
                    && TextUtils.equals(((ConfPushEvent.ConfMemberStatusPushEvent) event).confId, getConfId())) {
                for (MoziConfUserModel user : ((ConfPushEvent.ConfMemberStatusPushEvent) event).status.userList) {
                    // Each pushed user updates the member found by its userId, with its
                    // callerUserId passed along.
                    ModelConverter.updateConfMember(user, getMember(user.userId), user.callerUserId, P2pSession.this);
                }
            }
        }
    };

    @Override
    protected void start(ConfCause startCause, ConfType type, String confId, String confName, ConfPreset startPreset) {
        super.start(startCause, type, confId, confName, startPreset);
        // leave and terminate reach the server only when getConfRpcService() is non-null, which is
        // not the case before this runs.
        registerService(IConfRpcService.class, MoziConfRpcServiceFactory.create(this));
        // Its members' renders are made as a meeting's are, on the call's own media client (no MCS client).
        rtcClient = new SimpleRtcClient(context, getSelf().getUid());
        registerService(RenderService.class, new RenderServiceImpl(this, null));
        screencastSession = new ScreencastSession(context, new OwtSessionConfig());
        // The gray-config flag decides whether services load lazily; getAPI then also asks the
        // registry's lazyLoadManager.
        services = new P2pServiceRegistry(context, this,
                getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE));
        // Services exist only after this, so getAPI before start() falls through to the base
        // session.
        services.onCreate(this);
    }

    /** The call goes out through the conference server, which pushes the invitation to its callee. */
    @Override
    public void makeCall(CreateConfRequest request, final DDCallback callback) {
        // The call is set up in two steps. The base session sets up the local call, and only on
        // its success is the conference created on the server. The caller's callback fires once,
        // after the server answers or after either step fails.
        super.makeCall(request, new DDCallback() {
            @Override
            public void onSuccess(Object result) {
                getConfRpcService().createConf(AlirtcConfSession.createModel(P2pSession.this), new RequestCallback<MoziConfInfoModel>() {
                    @Override
                    public void onLoadSuccess(MoziConfInfoModel info) {
                        CallbackUtils2.notifySuccess(callback, P2pSession.this);
                    }

                    @Override
                    public void onException(String code, String reason, Throwable cause) {
                        // On server failure the session is left with code 10001 before the failure
                        // is reported, so the callback sees an already-ended session.
                        leave(10001);
                        CallbackUtils2.fail(callback, ErrorInfo2.of(code, reason));
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo2 error) {
                // A base failure never reaches createConf, so there is nothing on the server to
                // undo.
                CallbackUtils2.fail(callback, error);
            }
        });
    }

    /** A call that rings is answered by joining its conference on the server; it keeps its services and self. */
    @Override
    public void join(JoinConfRequest request, final DDCallback callback) {
        // Only a ringing (Incoming) call takes this path; every other state uses the base join.
        if (getState() != ConfState.Incoming) {
            super.join(request, callback);
            return;
        }
        // Joining is set before the request, so on failure leave() does tell the server, because
        // it skips only Incoming and Ended.
        changeState(ConfState.Joining);
        MoziJoinConfModel model = new MoziJoinConfModel();
        model.conferenceId = getConfId();
        // Example: a preset with the mic open and the camera closed gives micStatus 2 and
        // cameraStatus 1.
        model.micStatus = request.getPreset().isMicOpen() ? 2 : 1;
        model.cameraStatus = request.getPreset().isCameraOpen() ? 2 : 1;
        model.user = ModelConverter.agentToUserModel(getSelf().getAgent());
        getConfRpcService().joinConf(model, new RequestCallback<JoinConfResultModel>() {
            @Override
            public void onLoadSuccess(JoinConfResultModel result) {
                // Running is set before the callback, so the caller gets a running session.
                changeState(ConfState.Running);
                CallbackUtils2.notifySuccess(callback, P2pSession.this);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // The state is Joining here, so leave() sends leaveConf before ending the session.
                leave(10001);
                CallbackUtils2.fail(callback, ErrorInfo2.of(code, reason));
            }
        });
    }

    /** The server hears the member leave (or end the call) before the session ends. */
    @Override
    public void leave(int code) {
        // Skipped when Ended, which has already left, or Incoming, which never joined on the
        // server, so a declined ring ends only locally. The flag passed here is false, while
        // terminate passes true.
        if (getConfRpcService() != null && getState() != ConfState.Ended && getState() != ConfState.Incoming) {
            getConfRpcService().leaveConf(getConfId(), false, code, null);
        }
        super.leave(code);
    }

    @Override
    public void terminate(int code) {
        // Unlike leave, this reaches the server from Incoming too, and both finish through the
        // base leave.
        if (getConfRpcService() != null && getState() != ConfState.Ended) {
            getConfRpcService().leaveConf(getConfId(), true, code, null);
        }
        super.leave(code);
    }

    /**
     * Signalling from the peer goes to the observers of the signalling channel, only when addressed
     * to this session's user (the server's push reaches every session of this device).
     */
    public void handleSignaling(P2pSignaling signaling) {
        // A null message, recipient, self or uid drops the message silently. For example, a
        // message to uid B arriving in a session whose self is A is ignored.
        if (signaling != null && signaling.to != null && getSelf() != null && getSelf().getUid() != null
                && getSelf().getUid().equals(signaling.to.uid)) {
            signalingTransport.dispatchSignaling(signaling);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAPI(Class<T> api) {
        // The lookup order is the registry's created services, then its lazy loader, then the base
        // session. Before start() services is null and only the base answers.
        BaseService service = services == null ? null : services.services.get(api);
        if (service == null && services != null && services.lazyLoadManager != null) {
            service = services.lazyLoadManager.getService(api);
        }
        // The unchecked cast relies on the registry mapping each class key to an instance of that
        // class.
        return service != null ? (T) service : super.getAPI(api);
    }

    @Override
    public RtcClient getClient() {
        return rtcClient;
    }

    @Override
    public void onStateChange(ConfState oldState, ConfState newState) {
        // Removing the handler stops the process-wide dispatcher from holding and calling this
        // session.
        if (newState == ConfState.Ended) {
            ConfPushEventDispatcher.getInstance().removePushEventHandler(memberPushes);
        }
        if (newState == ConfState.Ended && services != null) {
            // Every service in the registry map gets onDestroy when the call ends; the map itself
            // is kept.
            for (BaseService service : services.services.values()) {
                service.onDestroy();
            }
        }
    }
}
