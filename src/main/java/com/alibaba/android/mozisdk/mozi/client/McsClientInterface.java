/*
 * Gives the services and renders what they need from the MCS client: the engine's conference
 * client and its configs, the switch provider, the conference id and connection state, streams by
 * id, by participant or local, the shared EGL context, pool and frame queue, a local stream
 * factory, a few media switches, the component manager and the observers.
 */
package com.alibaba.android.mozisdk.mozi.client;

import unnamed.ComponentManager;
import unnamed.McsObserverAdapter;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;

import java.util.List;

import org.webrtc.mozi.EglBase;

import owt.base.OwtSessionConfig;
import owt.conference.api.OwtClient;
import owt.conference.egl.EglPool;
import unnamed.FrameCache;
import unnamed.RtcClientConfig;

/**
 * The MCS media client of a session, as the services and renders use it.
 */
public interface McsClientInterface {

    enum BeautyType {
        None,
        V2,
        V2P1,
        Race
    }

    /** Options the client was started with. */
    class Options {
        /**
         * Starts at None; MoziClient leaves it there when it fills these options from its config.
         */
        public BeautyType beautyType = BeautyType.None;
        public boolean tryMultiProcess;
        /**
         * MoziClient copies this from the render policy of its client config when it is built.
         */
        public RtcRender.RenderPolicy renderOptions;
    }

    /** Hands decoded frames to frame-bundle renders. */
    interface FrameDispatcher {
    }

    OwtClient getClient();

    Options getOptions();

    RtcClientConfig getClientConfig();

    OwtSessionConfig getConfig();

    OwtSessionConfig getSessionConfig();

    ClientSwitchProvider getSwitchProvider();

    String getConfId();

    Context getContext();

    boolean isConnected();

    /**
     * Declared as RtcStream; MoziClient narrows it to a remote stream and looks only among remote
     * streams.
     */
    RtcStream getStream(String streamId);

    StreamProvider<RtcStream> getLocalStreamProvider();

    List<MoziRemoteStream> getParticipantStreams(String participantId);

    EglBase.Context getEglContext();

    EglPool getEglPool();

    FrameCache getFrameQueue();

    FrameDispatcher getFrameDispatcher();

    McsStreamFactory getStreamFactory();

    void enablePublishMediaParallel(boolean enable);

    void enableAudioVolumeMonitor(boolean enable);

    void setAudioSwitchStrategy(int strategy);

    ComponentManager getComponentManager();

    /**
     * In MoziClient, observers get stream adds and removes after the components have, and they get
     * MCS events.
     */
    void addObserver(McsObserverAdapter observer);

    void removeObserver(McsObserverAdapter observer);
}
