package com.alibaba.android.mozisdk.mozi.session.p2p;

import android.content.Context;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.InMemoryConfSession;

import org.webrtc.mozi.p2p.P2pSignaling;

import owt.base.OwtSessionConfig;
import owt.p2p.P2PClient;
import unnamed.BaseService;
import unnamed.P2pServiceRegistry;
import unnamed.ScreencastSession;
import unnamed.SignalingTransportImpl;

/**
 * A 1:1 call: the two sides reach each other directly, with signalling relayed by the conference
 * server. It has its own small service set, its P2P media client and its screen sharing.
 */
public class P2pSession extends InMemoryConfSession implements InMemoryConfSession.ConfStateListener {
    private final Context context;
    public final P2PClient p2pClient = new P2PClient();
    public ScreencastSession screencastSession;
    public final SignalingTransportImpl signalingTransport = new SignalingTransportImpl(this);
    private P2pServiceRegistry services;

    public P2pSession(Context context) {
        this.context = context;
        addConfStateListener(this);
    }

    @Override
    protected void start(ConfCause startCause, ConfType type, String confId, String confName, ConfPreset startPreset) {
        super.start(startCause, type, confId, confName, startPreset);
        screencastSession = new ScreencastSession(context, new OwtSessionConfig());
        services = new P2pServiceRegistry(context, this,
                getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_LAZY_LOAD_SERVICES_ENABLE));
        services.onCreate(this);
    }

    /**
     * Signalling from the peer goes to the observers of the signalling channel, only when addressed
     * to this session's user (the server's push reaches every session of this device).
     */
    public void handleSignaling(P2pSignaling signaling) {
        if (signaling != null && signaling.to != null && getSelf() != null && getSelf().getUid() != null
                && getSelf().getUid().equals(signaling.to.uid)) {
            signalingTransport.dispatchSignaling(signaling);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAPI(Class<T> api) {
        BaseService service = services == null ? null : services.services.get(api);
        if (service == null && services != null && services.lazyLoadManager != null) {
            service = services.lazyLoadManager.getService(api);
        }
        return service != null ? (T) service : super.getAPI(api);
    }

    @Override
    public void onStateChange(ConfState oldState, ConfState newState) {
        if (newState == ConfState.Ended && services != null) {
            for (BaseService service : services.services.values()) {
                service.onDestroy();
            }
        }
    }
}
