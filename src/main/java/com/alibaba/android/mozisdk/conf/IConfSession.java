/*
 * Declares the app-facing contract of a single conference or 1:1 call. Callers start a session
 * through makeCall, join or accept (or decline with reject), drive local media through the toggle
 * and switch methods, and end it with leave, terminate or destroy. State, members and streams are
 * read through getters, while changes arrive through listeners that are added and removed in
 * pairs. Per-session services are reached either through dedicated getters or generically by class
 * through getAPI.
 */
package com.alibaba.android.mozisdk.conf;

import android.view.KeyEvent;

import com.alibaba.android.mozisdk.EngineType;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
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
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.List;

import owt.base.OwtSessionConfig;
import unnamed.AddressList;
import unnamed.ConfCommandHandler;
import unnamed.ConfParamHolder;
import unnamed.ConfPresetHolder;
import unnamed.ErrorCode;
import unnamed.LocalExtension;
import unnamed.MemberState;

/**
 * One conference (or 1:1 call) as the app sees it: its state, members, media switches, extensions
 * and the per-session services reached through {@link #getAPI(Class)}.
 */
public interface IConfSession {

    /** Life cycle of a session. */
    enum ConfState {
        /**
         * A ConfStateListener receives both the old and the new value, so it can react to a
         * particular transition rather than just the current state.
         */
        Init,
        Creating,
        Calling,
        Incoming,
        Joining,
        Running,
        Ended
    }

    /** Why the session was started. */
    enum ConfCause {
        /**
         * Reported by getCause; Incoming appears both here and in ConfState.
         */
        Call,
        Join,
        Incoming
    }

    interface ConfStateListener {
        void onStateChange(ConfState oldState, ConfState newState);
    }

    /** Told about the media engine's events and the loss of the server link. */
    interface SessionEventListener {
        /**
         * Has no default methods, unlike the member, media, change and stream listeners, so every
         * implementation must handle both the server loss and the engine events.
         */
        void onServerDisconnected();

        /**
         * The statistic package's Event is named in full because it is not imported here.
         */
        void onEvent(com.alibaba.android.mozisdk.statistic.Event event);
    }

    interface MemberListener {
        default void onMemberAdd(ConfMember member) {
        }

        default void onMemberRemove(ConfMember member) {
        }

        default void onMemberStateChange(ConfMember.StateChangeEvent event) {
        }
    }

    interface MediaStateListener {
        default void onAudioDeviceChange(AbstractAudioDevice device) {
        }

        default void onConfMediaFlagChange(int oldFlag, int newFlag) {
        }

        /** The meeting's audio route (speaker, earpiece...) changed, and why. */
        default void onAudioTypeChange(AudioType audioType, ConfMember.StateCause cause) {
        }
    }

    interface ConfChangeListener {
        default void onLockStatusChange(ConfInfo.LockStatus oldStatus, ConfInfo.LockStatus newStatus) {
        }

        default void onBizTypeChange(String oldType, String newType) {
        }
    }

    interface StreamListener {
        default void onStreamAdd(ConfStream stream) {
        }

        default void onStreamRemove(ConfStream stream) {
        }

        default void onStreamStateChange(ConfStream stream, ConfStream.StateType type) {
        }
    }

    /** Local media switches of the session. */
    interface MediaControl {
        /**
         * A narrower view of the mic switch than the session's own toggleMic overloads, which also
         * take a member state or cause.
         */
        boolean isMicOpen();

        void toggleMic(boolean open);

        int getCameraOprationId();
    }

    /** Counters kept over the life of the session. */
    class SessionRecord {
        /**
         * Plain public counters with no synchronisation of their own: the peak member count and
         * the peak active member count.
         */
        public int maxMemberCount;
        public int maxActiveMemberCount;
    }

    <T> T getAPI(Class<T> api);

    SessionConfig getSessionConfig();

    OwtSessionConfig getOwtSessionConfig();

    ClientConfig getClientConfig();

    ConfBizDelegate getConfBizDelegate();

    EngineType getEngineType();

    ConfType getConfType();

    ConfState getState();

    ConfCause getCause();

    int getEndedCode();

    String getConfId();

    String getSessionId();

    String getInstanceUuid();

    String getConfConfig();

    String getAccessInfo();

    String getLogDirPath();

    NetworkType getNetworkType();

    ConfInfo getConfInfo();

    /** Merges conference info the server sent into the session's info. */
    void syncConfInfo(MoziConfInfoModel confInfoModel);

    /** Applies a conference media flag (mute-all ...) that a command carried, with its extra data. */
    void setConfMediaFlag(int flag, String extra);

    ConfPreset getConfPreset();

    AudioType getPreferAudioType();

    SessionRecord getSessionRecord();

    LocalExtension getLocalExtension();

    ValueExtension getRemoteExtension();

    McsClientInterface getMcsClient();

    RtcClient getClient();

    MediaControl getMediaControl();

    ConfBusinessService getConfBusinessService();

    ConfLockService getConfLockService();

    IConfRpcService getConfRpcService();

    CaptureService getCaptureService();

    PublishService getPublishService();

    RenderService getRenderService();

    ScreencastService getScreencastService();

    SubscribeService getSubscribeService();

    // members

    ConfMember getSelf();

    ConfMember getCaller();

    ConfMember getInviter();

    ConfMember getRemoteMember();

    ConfMember getActiveMember();

    ConfMember getMember(String uid);

    /**
     * Single-member lookup by filter; getMemberList below returns every match.
     */
    ConfMember getMember(Filter<ConfMember> filter);

    /** Members accepted by the filter; all members for a null filter. */
    List<ConfMember> getMemberList(Filter<ConfMember> filter);

    SessionMembers getSessionMembers();

    ConfMember getPublisher(String streamId);

    /** The member with the given participant id, or null. */
    ConfMember getMemberByPid(String participantId);

    /** Milliseconds since the session entered the state, or -1 when it never did. */
    long timeSinceState(ConfState state);

    ConfStream getStream(String streamId);

    ConfMember getStreamSource(ConfStream stream);

    void queryParticipantInfo(String sessionId);

    // actions

    void makeCall(DDCallback callback);

    /**
     * The overload with a CreateConfRequest lets the caller describe the conference to create; the
     * single-argument form takes only the callback.
     */
    void makeCall(CreateConfRequest request, DDCallback callback);

    void join(JoinConfRequest request, DDCallback callback);

    void accept(ConfPresetHolder presetHolder, DDCallback callback);

    void reject(ErrorCode code);

    void invite(AddressList addressList, DDCallback callback);

    void leave();

    void leave(int code);

    void terminate();

    void terminate(int code);

    void destroy();

    void waitLeaveFinish(Runnable task);

    boolean isMicOpen();

    boolean isCameraOpen();

    boolean isLargeConf();

    boolean isLargeConf(boolean strict);

    /**
     * The two toggleMic overloads differ only in what accompanies the switch: a MemberState here,
     * a ConfMember.StateCause in the next.
     */
    void toggleMic(boolean open, MemberState state);

    void toggleMic(boolean open, ConfMember.StateCause cause);

    void toggleCamera(boolean open);

    void toggleCamera(boolean open, ConfMember.StateCause cause);

    /**
     * Acts on any member and one named video type, not only the local camera.
     */
    void toggleMemberVideo(ConfMember member, boolean open, String videoType, ConfMember.StateCause cause);

    void switchCamera();

    /**
     * switchCamera() takes no target; this overload names the side, front when true.
     */
    void switchCamera(boolean front);

    void enablePublish(boolean enable);

    void enableAudioPlay(boolean enable);

    void enableAudioRecord(boolean enable);

    void startPreview(IConfRender render, DDCallback callback);

    void setCellularStrategy(CellularStrategy strategy);

    boolean processKeyEvent(int keyCode, KeyEvent event);

    void reportSelfStatus(int prop);

    /**
     * reportSelfStatus comes as a single int prop, as a ConfParamHolder, or as a holder with a
     * callback for the result.
     */
    void reportSelfStatus(ConfParamHolder params);

    void reportSelfStatus(ConfParamHolder params, DDCallback callback);

    /**
     * Paired with unregisterCommandReceiver, which takes the same ConfCommandHandler.
     */
    void registerCommandReceiver(ConfCommandHandler receiver);

    void unregisterCommandReceiver(ConfCommandHandler receiver);

    // listeners

    void addSessionEventListener(SessionEventListener listener);

    void removeSessionEventListener(SessionEventListener listener);

    void addConfStateListener(ConfStateListener listener);

    void removeConfStateListener(ConfStateListener listener);

    void addMemberListener(MemberListener listener);

    void removeMemberListener(MemberListener listener);

    void addMediaStateListener(MediaStateListener listener);

    void removeMediaStateListener(MediaStateListener listener);

    void addConfChangeListener(ConfChangeListener listener);

    void removeConfChangeListener(ConfChangeListener listener);

    List<ConfChangeListener> getConfChangeListeners();
}
